package com.norvovia.ui.web

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.web.KeyedTicketGate
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.checkUserNativePlayer
import kotlinx.coroutines.launch

// One ticket per topic while its native-player check runs, so a second tap starts nothing.
private val topicGate = KeyedTicketGate()

/**
 * 专题页链接不在当前页加载，先查询是否使用原生播放器再打开；返回 true 表示已接管
 */
fun Fragment.openTopicLink(url: String): Boolean {
    val topicId = WebViewConfig.getTopicIdByPageUrl(url)
    if (topicId.isEmpty()) return false
    val activity = activity ?: return true
    val ticket = topicGate.acquireTicket(topicId) ?: return true
    lifecycleScope.launch {
        try {
            checkUserNativePlayer(url, activity)
        } finally {
            topicGate.releaseTicket(topicId, ticket)
        }
    }
    return true
}
