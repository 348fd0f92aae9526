/*
 * Hosts a platform WebView inside a SwipeRefreshLayout and loads the URL found in its arguments.
 * Each view gets one ScrollCheckJs that sits between the page and the pull gesture. The
 * WebViewClient tells it when navigations start and fail, and injects its script once a page
 * finishes. The layout asks it whether a pull may start. Topic links go to openTopicLink instead
 * of loading here.
 */
package com.norvovia.ui.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.web.H5CacheFirstEntryInitAppNeedRefreshUtils
import app.web.PullRefreshScript
import app.web.RefreshableFragment
import app.web.ScrollCheckJs
import jsbridge.LingyeAndroidJsBridge
import jsbridge.NewAndroidJsBridge
import web.WebContainer

/**
 * 系统 WebView 页面：下拉刷新由 ScrollCheckJs 判断
 */
open class BaseWebViewFragment : Fragment(), RefreshableFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var webContainer: WebContainer? = null

    fun getWebContainer(): WebContainer? = webContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webContainer = WebContainer(inflater.context).also { this.webContainer = it }
        val webView = webContainer.getWebView()
        // The lambdas read this local webView. canScrollVertically(-1) is true while the page can
        // still scroll up, meaning it is not at its top.
        val scrollCheckJs = ScrollCheckJs({ webView.canScrollVertically(-1) }, { webView.contentHeight })
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(LingyeAndroidJsBridge(this), "LingyeAndroidInterface")
        webView.addJavascriptInterface(NewAndroidJsBridge(this), "NewAndroidInterface")
        webView.addJavascriptInterface(scrollCheckJs.hook, PullRefreshScript.INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            // openTopicLink returns true for URLs containing /topic/{digits}, and true keeps the
            // WebView from loading them. Every other URL gets false and loads normally.
            @Deprecated("Also reached from the WebResourceRequest overload")
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = openTopicLink(url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
                scrollCheckJs.onNavigationStart(url)

            // Runs once per finished page with the script built for that URL; the result callback
            // is null because nothing is read back.
            override fun onPageFinished(view: WebView, url: String?) =
                view.evaluateJavascript(scrollCheckJs.buildScrollJs(url), null)

            // Failures of images or scripts inside the page never reach ScrollCheckJs; only an
            // error on the main document does.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) scrollCheckJs.onMainFrameError()
            }
        }
        return SwipeRefreshLayout(inflater.context).apply {
            addView(webContainer)
            // SwipeRefreshLayout starts a pull only when this returns false, so a pull is allowed
            // exactly while canRefresh() is true.
            setOnChildScrollUpCallback { _, _ -> !scrollCheckJs.canRefresh() }
            setOnRefreshListener {
                // The spinner is cleared right away, not when the reload finishes.
                refresh("")
                isRefreshing = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading waits until the view exists. The !! throws if the fragment was built without
        // ARG_URL; newWebFragment always sets it.
        webContainer?.getWebView()?.loadUrl(requireArguments().getString(ARG_URL)!!)
        H5CacheFirstEntryInitAppNeedRefreshUtils.refreshIfStale(this, STALE_REFRESH_DELAY_MS)
    }

    override fun refresh(url: String) {
        // After onDestroyView the container is null, and a refresh does nothing.
        val webView = webContainer?.getWebView() ?: return
        if (url.isEmpty()) webView.reload() else webView.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the container lets the old view be collected while the fragment lives on;
        // getWebContainer returns null from here on.
        webContainer = null
    }

    companion object {
        const val ARG_URL = "url"
        const val STALE_REFRESH_DELAY_MS = 1000L
    }
}
