/*
 * Stand-in for WeChat OpenSDK's WXAPIFactory (the SDK is not served). The API it makes asks the
 * PackageManager whether WeChat is installed and hands a mini-program request to WeChat by intent.
 */
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

object WXAPIFactory {

    const val WECHAT_PACKAGE = "com.tencent.mm"
    const val ACTION_LAUNCH_MINI_PROGRAM = "com.tencent.mm.opensdk.LAUNCH_MINI_PROGRAM"

    /**
     * In this stub checkSignature is ignored, unlike WeChat's OpenSDK, where it decides whether
     * the WeChat app's signature is checked before the API talks to it.
     */
    @JvmStatic
    @JvmOverloads
    fun createWXAPI(context: Context?, appId: String, checkSignature: Boolean = false): IWXAPI =
        IntentWXAPI(context!!.applicationContext, appId)

    private class IntentWXAPI(private val context: Context, private val appId: String) : IWXAPI {

        override val isWXAppInstalled: Boolean
            get() = try {
                context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        override fun sendReq(req: WXLaunchMiniProgram.Req): Boolean {
            val intent = Intent(ACTION_LAUNCH_MINI_PROGRAM)
                .setPackage(WECHAT_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("appId", appId)
                .putExtra("userName", req.userName)
                .putExtra("path", req.path)
                .putExtra("miniprogramType", req.miniprogramType)
            return try {
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
