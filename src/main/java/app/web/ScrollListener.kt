/*
 * Passes each scroll report from the page straight to the ScrollCheckJs it was built with.
 */
package app.web

import android.webkit.JavascriptInterface

class ScrollListener(private val scrollCheckJs: ScrollCheckJs) {

    @JavascriptInterface
    fun onScrollTop(id: Long, top: Boolean) {
        scrollCheckJs.updateH5AtTop(id, top)
    }
}
