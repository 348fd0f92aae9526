/*
 * Gives page JavaScript ways to hand off to outside apps: an Alipay link is opened through an
 * ACTION_VIEW intent, and a WeChat mini program is launched through the WeChat open SDK. Debug
 * toasts are shown only in non-Prod flavors. They are launched in the activity's lifecycleScope so
 * they run on the main thread rather than the JavaScript binder thread. The fragment is held
 * weakly, and the activity is looked up lazily once.
 */
package jsbridge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.utils.BuildConfig
import com.norvovia.viewmodel.BaseWebViewViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import common.Logger
import common.ToastUtils
import web.WebContainer

class NewAndroidJsBridge(fragment: Fragment) {

    companion object {
        const val TAG = "NewAndroidInterface ==>"
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    private val fragmentRef = WeakReference(fragment)
    val activity: FragmentActivity? by lazy { fragmentRef.get()?.activity }
    /**
     * Stays null if the activity is finishing when first read; otherwise it is created with
     * signature checking enabled.
     */
    val wxApi: IWXAPI? by lazy {
        if (activity?.isFinishing == true) {
            null
        } else {
            Logger.debug(TAG, "mWeChatAPI")
            WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        }
    }

    val fragment: Fragment? get() = fragmentRef.get()

    // NewAndroidInterface 特有方法
    @JavascriptInterface
    fun closeWindow() {
        // Debug notice only outside production builds
        if (BuildConfig.FLAVOR.contains("Prod")) return
        activity?.lifecycleScope?.launch { ToastUtils.show("closeWindow") }
    }

    @JavascriptInterface
    fun jumpAlipay(url: String?) {
        // A null url ends the call with no intent and no log.
        val uri = Uri.parse(url ?: return)
        // If no app can handle the URI, the method returns silently. A null activity skips the
        // launch but still logs.
        try { activity?.startActivity(Intent(Intent.ACTION_VIEW, uri)) } catch (e: ActivityNotFoundException) { return }
        Logger.debug(TAG, "lakala-jumpAlipay prePayTn: $uri")
        if (BuildConfig.FLAVOR.contains("Prod")) return
        activity?.lifecycleScope?.launch { ToastUtils.show("jumpAlipay") }
    }

    @JavascriptInterface
    fun jumpWxApplet(userName: String, path: String, universalLink: String, miniprogramType: Int) {
        // A new API instance is built from the application context on each call, independently of
        // wxApi and of the activity's state.
        val api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), WX_APP_ID)
        if (api.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                this.miniprogramType = miniprogramType
            }
            api.sendReq(req)
        } else {
            // When WeChat is missing, Prod builds do nothing; other builds show a toast.
            if (BuildConfig.FLAVOR.contains("Prod")) return
            activity?.lifecycleScope?.launch { ToastUtils.show("jumpWxApplet") }
        }
    }

    /**
     * ViewModelProvider scoped to the fragment returns the same instance for as long as that
     * fragment lives.
     */
    fun getViewModel(): BaseWebViewViewModel? = fragment?.let {
        ViewModelProvider(it)[BaseWebViewViewModel::class.java]
    }

    fun getWebContainer(): WebContainer? = (fragment as? BaseWebViewFragment)?.getWebContainer()
    fun getWebView(): WebView? = (fragment as? BaseTbsWebViewFragment)?.getWebView()
}
