/*
 * Click listener that dismisses the given dialog whenever its view is clicked.
 */
package com.norvovia.utils

import android.view.View
import com.vzan.lib_base.base.MsgDialog

/**
 * dialog关闭监听
 */
class TopicDialogCloseListener(private val dialog: MsgDialog) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
