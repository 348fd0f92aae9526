/*
 * Stops the dialog from receiving the activity's lifecycle events once the dialog is dismissed.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.vzan.lib_base.base.MsgDialog

/**
 * dialog消失时移除生命周期监听
 */
class TopicDialogDismissListener(private val activity: Activity, private val dialog: MsgDialog) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        // Activities that are not a FragmentActivity are left untouched.
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(dialog)
        }
    }
}
