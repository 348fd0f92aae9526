/*
 * Works like BaseWebViewFragment but on a TBS WebView held directly, with no WebContainer around
 * it. It reads the same ARG_URL key and refresh delay from BaseWebViewFragment, so newWebFragment
 * can give either fragment the same arguments. Its ScrollCheckJs gets navigation events from the
 * WebViewClient and has its script injected after each page. It also answers whether a pull may
 * start.
 */
package com.norvovia.ui.web.tbs

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.web.H5CacheFirstEntryInitAppNeedRefreshUtils
import app.web.PullRefreshScript
import app.web.RefreshableFragment
import app.web.ScrollCheckJs
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.openTopicLink
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import jsbridge.LingyeAndroidJsBridge
import jsbridge.NewAndroidJsBridge

/**
 * TBS WebView 页面：下拉刷新由 ScrollCheckJs 判断
 */
open class BaseTbsWebViewFragment : Fragment(), RefreshableFragment {

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private var webView: WebView? = null

    fun getWebView(): WebView? = webView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context).also { this.webView = it }
        // webScrollY > 0 means the page is scrolled away from its top; contentHeight gives the
        // page height.
        val scrollCheckJs = ScrollCheckJs({ webView.webScrollY > 0 }, { webView.contentHeight })
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(LingyeAndroidJsBridge(this), "LingyeAndroidInterface")
        webView.addJavascriptInterface(NewAndroidJsBridge(this), "NewAndroidInterface")
        webView.addJavascriptInterface(scrollCheckJs.hook, PullRefreshScript.INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            // True keeps topic URLs out of this WebView. openTopicLink returns false for any URL
            // without /topic/{digits}, and that URL then loads here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = openTopicLink(url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
                scrollCheckJs.onNavigationStart(url)

            // Each finished page gets the script for its own URL, and no result is read back.
            override fun onPageFinished(view: WebView, url: String?) =
                view.evaluateJavascript(scrollCheckJs.buildScrollJs(url), null)

            // Only an error on the main document is passed on; failed subresources are ignored.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) scrollCheckJs.onMainFrameError()
            }
        }
        return SwipeRefreshLayout(inflater.context).apply {
            addView(webView)
            // A pull starts only while canRefresh() is true.
            setOnChildScrollUpCallback { _, _ -> !scrollCheckJs.canRefresh() }
            setOnRefreshListener {
                refresh("")
                // The spinner is cleared at once, not when the reload ends.
                isRefreshing = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the arguments lack the URL.
        webView?.loadUrl(requireArguments().getString(BaseWebViewFragment.ARG_URL)!!)
        H5CacheFirstEntryInitAppNeedRefreshUtils.refreshIfStale(this, BaseWebViewFragment.STALE_REFRESH_DELAY_MS)
    }

    override fun refresh(url: String) {
        // Does nothing once the view is destroyed.
        val webView = webView ?: return
        if (url.isEmpty()) webView.reload() else webView.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the destroyed view go; getWebView returns null from here on.
        webView = null
    }
}
