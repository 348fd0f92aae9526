/*
 * Reads the clipboard after a 500 ms delay. If it holds new non-blank text, the text is shown in a
 * topic dialog on the current FragmentActivity. ServiceConfig.clipboardText keeps the last text
 * handled, so the same copied text is not shown twice. The clipboard manager is fetched on
 * Dispatchers.Main. Exceptions from reading the clip or showing the dialog are only logged.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.AppActivityManager
import common.Logger
import common.ServiceConfig
import kotlinx.coroutines.delay

/**
 * 获取剪切板数据
 */
suspend fun getClipboardData() {
    var strC = ""
    // Inside run, return@run leaves early when there is no first clip item, and strC stays empty.
    run {
        Logger.debug("=========判断剪切板===strCopy==1122121=")
        delay(500)
        val clipboardManager = withContext(Dispatchers.Main) {
            BaseApplication.baseContext().getClipboardManager()
        }
        val cbData = try {
            clipboardManager.primaryClip
        } catch (e: Exception) {
            Logger.debug("======判断剪切板获取异常===$e")
            null
        }
        Logger.debug("=IntentUtils.getClipboardData()=========判断剪切板====${cbData?.itemCount}")
        val item = cbData?.getItemAt(0) ?: return@run
        // The trim drops leading and trailing characters up to and including the space, which
        // covers control characters too.
        strC = item.text?.toString()?.trim { it <= ' ' } ?: ""

    }
    if (strC.isNotEmpty()
        && strC != "null"
        && strC != ServiceConfig.clipboardText
    ) {
        // The text is recorded before any dialog is shown, so it counts as handled even if no
        // activity can show it.
        ServiceConfig.clipboardText = strC
        try {
            var currentActivity = AppActivityManager.getCurrentActivity()
            // If the current activity is finishing or destroyed, this waits 1.5 s once for another
            // one. It gives up if that one is also unusable.
            if (currentActivity?.isFinishing == true || currentActivity?.isDestroyed == true) {
                delay(1500)
                currentActivity = AppActivityManager.getCurrentActivity()
                if (currentActivity?.isFinishing == true || currentActivity?.isDestroyed == true)
                    return
            }
            Logger.debug("=IntentUtils.getClipboardData()=========判断剪切板==currentActivity222==${currentActivity is FragmentActivity}")
            if (currentActivity is FragmentActivity) {
                Logger.debug("=========判断剪切板===strCopy===${strC}")
                IntentUtils.showH5TopicInDialog(currentActivity.supportFragmentManager, strC)
            }
        } catch (e: Exception) {
            Logger.debug("======判断剪切板===${e}")
        }
    }
}
