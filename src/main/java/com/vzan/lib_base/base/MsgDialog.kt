/*
 * A Dialog built from R.layout.dialog_msg, with its four views exposed through MsgDialogBinding.
 * It is also a lifecycle observer and dismisses itself in onDestroy, but only after it has been
 * added to some lifecycle.
 */
package com.vzan.lib_base.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vzan.lib_res.R

/**
 * 通用消息弹窗，宽度为 width 像素；页面销毁时自动关闭
 */
class MsgDialog(activity: Activity, private val width: Int) : Dialog(activity), DefaultLifecycleObserver {

    /**
     * Inflated with no parent, so the window size comes from onStart rather than from the layout
     * root.
     */
    val binding = MsgDialogBinding(LayoutInflater.from(activity).inflate(R.layout.dialog_msg, null))

    init {
        setContentView(binding.root)
    }

    override fun onStart() {
        super<Dialog>.onStart()
        // Set on every start, so the window is width pixels wide and as tall as its content.
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }
}

class MsgDialogBinding(val root: View) {
    /**
     * requireViewById throws if the layout lacks any of these ids, so a broken layout fails as
     * soon as the dialog is built.
     */
    val tvTitle: TextView = ViewCompat.requireViewById(root, R.id.tvTitle)
    val tvContent: TextView = ViewCompat.requireViewById(root, R.id.tvContent)
    val tvCancel: TextView = ViewCompat.requireViewById(root, R.id.tvCancel)
    val tvConfirm: TextView = ViewCompat.requireViewById(root, R.id.tvConfirm)
}
