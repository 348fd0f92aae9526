package com.norvovia.utils

object WebViewConfig {

    private val topicPage = Regex("/topic/(\\d+)")

    // 专题页 URL 形如 .../topic/{id}，其他 URL 返回 ""
    fun getTopicIdByPageUrl(url: String): String = topicPage.find(url)?.groupValues?.get(1) ?: ""
}
