package com.norvovia.uploadtool

import api.PlayerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 上传日志事件到后端
 */
object LogUploadInfoUtils {

    // info starts with '&' and carries the event's own fields.
    fun uploadInfo(type: Int, id: String, level: Int, info: String) {
        CoroutineScope(Dispatchers.IO).launch {
            PlayerApi.uploadLog("type=$type&id=$id&level=$level$info")
        }
    }
}
