/*
 * Topic data decoded from the backend; any field may be null.
 */
package com.norvovia.bean

data class AppPlayerTopicInfoBean(
    val topicId: String? = null,
    val title: String? = null,
    val playUrl: String? = null
)
