/*
 * Asks the server whether this user and device should open a topic in the native player, then
 * routes the topic URL to match. It sends the topic id, user id, vz_id, app version, player
 * library version, brand, model and Android release to PlayerApi.checkNativePlayer. If the server
 * says yes, or the URL contains "appPlayer=1", it calls IntentUtils.getTopicInfo. Otherwise it
 * logs an upload event and opens H5TopicLiveActivity.
 */
package com.norvovia.utils

import android.app.Activity
import android.os.Build
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.uploadtool.LogUploadInfoUtils
import common.Logger
import common.Prefs
import common.ToastUtils
import common.UserInfo
import api.PlayerApi
import xyz.doikki.vzplayer.export
import java.util.Locale

//查询是否使用原生播放器，再打开专题
suspend fun checkUserNativePlayer(
    url: String,
    context: Activity
) {
    //获取专题id
    val topicId = WebViewConfig.getTopicIdByPageUrl(url)
    //获取用户信息
    val userId = UserInfo.getUserId() ?: "0"
    val vzId = Prefs.getString("vz_id", "")
    // Keeps only the text before the first hyphen. For example, "3.2.1-beta" becomes "3.2.1". A
    // name with no hyphen is used whole.
    val nVersion: String = VersionUpdateUtils.getCurrentVersionName().split("-").let {
        if (it.size > 1) {
            it[0]
        } else {
            VersionUpdateUtils.getCurrentVersionName()
        }
    }
    // Throws NullPointerException if the player library returns a null version.
    val playerVersion: String = export.GetVersion()!!
    val brand = Build.BRAND.lowercase(Locale.getDefault())
    val model = Build.MODEL.lowercase(Locale.getDefault())
    val android = "android-${Build.VERSION.RELEASE}"
    val response = PlayerApi.checkNativePlayer(
        userId,
        vzId,
        topicId,
        nVersion,
        playerVersion,
        brand,
        model,
        android
    )
    if (response.isSuccess) {
        // A null data object counts as false. The H5 branch is then taken unless the URL forces
        // the native path.
        val isUseNativePlayer = response.dataObj ?: false
        Logger.info(IntentUtils.TAG, "isUseNativePlayer==$isUseNativePlayer")
        val isUseIntentH5 = url.contains("appPlayer=1")
        if (isUseNativePlayer || isUseIntentH5) {
            IntentUtils.getTopicInfo(context, topicId, url)
        } else {
            if (!BuildConfig.FLAVOR.contains("Prod")) {
                ToastUtils.show("原生播放灰度：关")
            }
            // Any upload exception is caught, so the H5 page still opens.
            try {
                LogUploadInfoUtils.uploadInfo(
                    7110,
                    "0",
                    0,
                    "&event=H5Player&info=灰度关闭&isUseNativePlayer=$isUseNativePlayer&url=${url}&playerVersion=${export.GetVersion()}"
                )
            } catch (e: Exception) {

            }
            H5TopicLiveActivity.start(context, url)
        }
    } else {
        if (!BuildConfig.FLAVOR.contains("Prod")) {
            ToastUtils.showError("灰度获取失败")
        }
        // If the check itself fails, the topic still goes through getTopicInfo, with false as the
        // last argument.
        IntentUtils.getTopicInfo(context, topicId, url, false)
    }
}
