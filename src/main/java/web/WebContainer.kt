/*
 * Wraps one platform WebView that fills the FrameLayout; getWebView returns that same instance for
 * as long as the container lives.
 */
package web

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout

class WebContainer(context: Context) : FrameLayout(context) {

    private val webView = WebView(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getWebView(): WebView = webView
}
