package com.norvovia.bean

/**
 * 专题信息：原生播放页显示标题并播放 playUrl
 */
data class AppPlayerTopicInfoBean(
    val topicId: String? = null,
    val title: String? = null,
    val playUrl: String? = null
)
