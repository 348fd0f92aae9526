/*
 * Shows a cancelable message dialog with fixed text. Its confirm button calls
 * IntentUtils.getTopicInfo again with the caller's arguments and dismisses the dialog. When the
 * activity is a FragmentActivity, the dialog is added as a lifecycle observer before it is shown and removed
 * when it is dismissed.
 */
package com.norvovia.utils

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import appcontext.AppContextHolder

import com.vzan.lib_base.base.MsgDialog
import com.vzan.lib_res.R

import viewext.setVisibleOrGone

fun showTopicInfoDialog(
    activity: Activity,
    topicId: String,
    url: String,
    isGray: Boolean
) {
    // Returns early so that no dialog is attached to an activity that is closing.
    if (activity.isFinishing) {
        return
    }
    val dimensionPixelOffset =
        AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.x600)
    // Checked again right before the dialog is built
    if (activity.isFinishing) {
        return
    }
    val msgDialog =
        MsgDialog(
            activity,
            dimensionPixelOffset
        ).also { dialog ->
            if (activity is FragmentActivity) {
                // Only FragmentActivity callers get this registration; other activities skip it.
                activity.lifecycle.addObserver(dialog)
            }

            // Removing the observer on dismiss keeps the activity's lifecycle from holding the
            // dialog after it closes.
            dialog.setOnDismissListener(TopicDialogDismissListener(activity, dialog))

            dialog.setOnShowListener {
            }

            dialog.binding.tvTitle.text = "提示"
            // The strings are constants, so these checks always make the views visible.
            dialog.binding.tvTitle.setVisibleOrGone("提示".isNotEmpty())
            dialog.binding.tvContent.text = "您的网络繁忙，请检查网络设置后刷新"
            dialog.binding.tvContent.setVisibleOrGone("您的网络繁忙，请检查网络设置后刷新".isNotEmpty())
            dialog.binding.tvCancel.text = "取消"
            dialog.binding.tvCancel.setOnClickListener(TopicDialogCloseListener(dialog))
            dialog.binding.tvConfirm.text = "刷新"
            // Retry loading the topic with the same arguments
            dialog.binding.tvConfirm.setOnClickListener(
                TopicDialogRetryListener(dialog, activity, topicId, url, isGray)
            )
        }
    msgDialog.setCancelable(true)
    msgDialog.setCanceledOnTouchOutside(true)
    msgDialog.show()
}
