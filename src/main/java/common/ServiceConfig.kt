/*
 * Every value is read again on each call, so a Prefs change applies from the next call on.
 */
package common

import appcontext.AppContextHolder
import com.vzan.lib_res.R

/**
 * 服务配置：默认值来自资源，Prefs 中同名的值优先
 */
object ServiceConfig {

    // 上次处理过的剪切板文本
    var clipboardText: String = ""

    private fun setting(key: String, default: Int): String =
        Prefs.getString(key, AppContextHolder.getContext().getString(default))

    /**
     * toBoolean is true only for "true" in any letter case; "1" or "yes" give false.
     */
    fun isTbsEnabled(): Boolean = setting("tbs_enabled", R.string.tbs_enabled).toBoolean()

    fun baseUrl(): String = setting("backend_base_url", R.string.backend_base_url)

    fun startPage(): String = setting("start_page", R.string.start_page)
}
