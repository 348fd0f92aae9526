/*
 * Click listener that reruns IntentUtils.getTopicInfo with the stored activity, topic id, url and
 * isGray flag, then dismisses the dialog.
 */
package com.norvovia.utils

import android.app.Activity
import android.view.View
import com.vzan.lib_base.base.MsgDialog

/**
 * dialog重试监听
 */
class TopicDialogRetryListener(
    private val dialog: MsgDialog,
    private val context: Activity,
    private val topicId: String,
    private val url: String?,
    private val isGray: Boolean
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The retry starts before the dismissal.
        IntentUtils.getTopicInfo(context, topicId, url, isGray)
        dialog.dismiss()
    }
}
