package app.web

import android.webkit.JavascriptInterface

/**
 * 页面通过 PullRefreshScript.INTERFACE_NAME 调用，转交给 ScrollCheckJs
 */
class ScrollListener(private val scrollCheckJs: ScrollCheckJs) {

    @JavascriptInterface
    fun onScrollTop(id: Long, top: Boolean) {
        scrollCheckJs.updateH5AtTop(id, top)
    }
}
