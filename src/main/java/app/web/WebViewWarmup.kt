/*
 * Warms up a WebView when this object is first initialised, by building and then discarding one
 * throwaway view. The init block runs once per process on the first access to any member, which is
 * why the empty skipWarmUp() is enough to trigger it. ServiceConfig.isTbsEnabled() chooses between
 * the TBS WebView from com.tencent.smtt.sdk and the platform WebView. Each warm-up uses the
 * application context, enables JavaScript and loads about:blank. It then launches a
 * main-dispatcher coroutine that destroys the view after CoroutineDelay.delay(3000L).
 */
package app.web

import android.os.Build
import android.webkit.WebView
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.ServiceConfig
import coroutine.CoroutineDelay

/**
 * 预热本地默认 WebView 或 TBS WebView
 */
object WebViewWarmup {

    /**
     * The version check keeps getCurrentWebViewPackage, an API 26 call, off older devices, and its
     * return value is ignored.
     */
    init {
        // 获取当前WebView的包名。这通常涉及获取当前使用的WebView版本。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage()

        // 检查是否启用TBS
        if (ServiceConfig.isTbsEnabled()) {
            // 如果启用TBS，预热TBS WebView。
            warmUpTbsWebView()
        } else {
            // 如果未启用TBS，预热标准WebView。
            warmUpWebView()
        }
    }

    fun skipWarmUp() {
        // 空调用，用于触发本 object 的 init
    }


    private fun warmUpWebView() {
        // 创建一个WebView实例
        val webView = WebView(AppContextHolder.getContext())

        // 启用JavaScript，这允许WebView解析和运行网页中的JavaScript代码。
        // 注意：启用JavaScript可能会带来安全风险，尤其是在不信任的环境下。
        webView.settings.javaScriptEnabled = true

        // 加载"about:blank"，这是一种特殊的URL，表示加载一个空白页面。
        // 在这里，我们使用它来初始化WebView，而不是加载一个真实的URL。
        webView.loadUrl("about:blank")

        // 使用协程延迟3秒，然后销毁WebView
        CoroutineScope(Dispatchers.Main).launch {
            // The scope is tied to no lifecycle, so the view lives the full 3000 ms however the
            // app state changes.
            CoroutineDelay.delay(3000L) // 延迟3秒
            webView.destroy() // 销毁WebView实例
        }
    }

    private fun warmUpTbsWebView() {
        // 创建一个WebView实例
        val webView = com.tencent.smtt.sdk.WebView(AppContextHolder.getContext())

        // 启用JavaScript，这允许WebView解析和运行网页中的JavaScript代码。
        // 注意：启用JavaScript可能会带来安全风险，尤其是在不信任的环境下。
        webView.settings.javaScriptEnabled = true

        // 加载"about:blank"，这是一种特殊的URL，表示加载一个空白页面。
        // 在这里，我们使用它来初始化WebView，而不是加载一个真实的URL。
        webView.loadUrl("about:blank")

        // 使用协程延迟3秒，然后销毁WebView
        CoroutineScope(Dispatchers.Main).launch {
            CoroutineDelay.delay(3000L) // 延迟3秒
            webView.destroy() // 销毁WebView实例
        }
    }
}
