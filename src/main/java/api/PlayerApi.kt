/*
 * Calls the backend over HttpURLConnection and turns each JSON reply into ApiResult<T> with Gson.
 * The public suspend methods choose a path and supply either query parameters (a GET through get)
 * or a body (a POST through uploadLog). Every call ends in request, which runs on Dispatchers.IO
 * because both of those wrappers switch there first. request reads ServiceConfig.baseUrl() on each
 * call, so a changed base URL applies from the next request on.
 */
package api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.utils.AppPlayerTopicInfoBeanToken
import common.ServiceConfig
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 后端接口返回的统一结构
 */
data class ApiResult<T>(val isSuccess: Boolean, val dataObj: T?, val msg: String? = null)

/**
 * 播放器相关的后端接口，地址为 ServiceConfig.baseUrl()
 */
object PlayerApi {

    /**
     * One Gson instance is shared by every call.
     */
    private val gson = Gson()

    // 查询是否使用原生播放器
    suspend fun checkNativePlayer(
        userId: String,
        vzId: String,
        topicId: String,
        nVersion: String,
        playerVersion: String,
        brand: String,
        model: String,
        android: String
    ): ApiResult<Boolean> = get(
        "api/player/checkNativePlayer",
        mapOf(
            "userId" to userId, "vzId" to vzId, "topicId" to topicId, "nVersion" to nVersion,
            "playerVersion" to playerVersion, "brand" to brand, "model" to model, "android" to android
        ),
        Boolean::class.javaObjectType
    )

    // 获取专题信息
    suspend fun getTopicInfo(topicId: String): ApiResult<AppPlayerTopicInfoBean> =
        get("api/topic/info", mapOf("topicId" to topicId), AppPlayerTopicInfoBeanToken().type)

    // 上传日志事件
    suspend fun uploadLog(body: String): ApiResult<Any> = withContext(Dispatchers.IO) {
        // Unlike get, the body is sent as given, with no encoding, and dataObj is read as Any.
        request("api/log/upload", body, Any::class.java)
    }

    /**
     * type is the class of T, such as java.lang.Boolean for checkNativePlayer, because a primitive
     * cannot be a type argument.
     */
    private suspend fun <T> get(path: String, params: Map<String, String>, type: Type): ApiResult<T> =
        withContext(Dispatchers.IO) {
            // Only the values go through URLEncoder, so a brand of "Pixel 7" becomes
            // brand=Pixel+7; entries are joined with & in map order.
            val query = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            // The base URL must end with a slash, because path is appended to it directly.
            request("$path?$query", null, type)
        }

    // A failed request (backend down, bad answer) comes back as isSuccess = false.
    private fun <T> request(path: String, body: String?, type: Type): ApiResult<T> = try {
        val connection = URL(ServiceConfig.baseUrl() + path).openConnection() as HttpURLConnection
        // A body switches the call to POST with output enabled; without a body the connection
        // keeps its default GET.
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading inputStream sends the request. An HTTP error status makes it throw, and that
        // exception lands in the catch below.
        connection.inputStream.bufferedReader().use {
            // getParameterized builds ApiResult<type>, so Gson fills dataObj as T rather than as a
            // generic map.
            gson.fromJson(it, TypeToken.getParameterized(ApiResult::class.java, type).type)
        }
    } catch (e: Exception) {
        // msg carries the exception text, such as a refused connection.
        ApiResult(false, null, e.toString())
    }
}
