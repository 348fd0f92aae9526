/*
 * getTopicInfo fetches topic data, then opens either the native player or a retry dialog.
 * showH5TopicInDialog opens a copied topic link in a dialog.
 */
package com.norvovia.utils

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.PlayerApi
import com.norvovia.ui.topic.TopicPlayerActivity
import com.norvovia.ui.web.H5TopicDialogFragment
import common.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object IntentUtils {

    const val TAG = "IntentUtils ==>"

    // 获取专题信息：成功时打开原生播放页，失败时弹出重试弹窗
    fun getTopicInfo(activity: Activity, topicId: String, url: String?, isGray: Boolean = true) {
        // An activity that is a LifecycleOwner has the request cancelled along with it. A plain
        // Activity falls back to a new MainScope, which still runs on the main thread.
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        scope.launch {
            val response = PlayerApi.getTopicInfo(topicId)
            val topicInfo = response.dataObj
            Logger.info(TAG, "getTopicInfo==$topicId isSuccess==${response.isSuccess} isGray==$isGray")
            // Both checks are needed: a success that carries no data also goes to the dialog.
            if (response.isSuccess && topicInfo != null) {
                TopicPlayerActivity.start(activity, topicInfo)
            } else {
                // A null url is passed on as an empty string.
                showTopicInfoDialog(activity, topicId, url ?: "", isGray)
            }
        }
    }

    // 剪切板中的专题链接在弹窗中打开，其他文本不处理
    fun showH5TopicInDialog(fragmentManager: FragmentManager, text: String) {
        // The regex finds /topic/{digits} anywhere in the text, so surrounding spaces do not
        // matter; blank text yields an empty id and returns here.
        if (WebViewConfig.getTopicIdByPageUrl(text).isEmpty()) return
        H5TopicDialogFragment.newInstance(text).show(fragmentManager, H5TopicDialogFragment.TAG)
    }
}
