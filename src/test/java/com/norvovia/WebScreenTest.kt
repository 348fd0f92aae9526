/*
 * Robolectric tests for the web screen, run twice by the parameterized runner: once with the
 * "tbs_enabled" setting false and once true. Each test writes that setting before launching PAGE.
 * The tests check which fragment class hosts the page and which JavaScript interfaces it
 * registers. They also check how scroll reports and load errors decide whether SwipeRefreshLayout
 * may start a pull, that an hour-old last start leads to a delayed reload, and that reward-ad
 * results come back to the page as a javascript: URL.
 */
package com.norvovia

import android.content.Context
import android.os.Looper
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import app.web.ScrollListener
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import jsbridge.LingyeAndroidJsBridge
import jsbridge.NewAndroidJsBridge
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The runner builds one instance per row of data(), passing that row's value to the constructor as
 * tbs.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(shadows = [TallWebView::class])
class WebScreenTest(private val tbs: Boolean) {

    companion object {
        @JvmStatic
        @Parameters(name = "tbs={0}")
        fun data() = listOf(arrayOf<Any>(false), arrayOf<Any>(true))

        /**
         * Port 8089 is the port BackendServer's main uses when none is given.
         */
        const val PAGE = "http://127.0.0.1:8089/"
    }

    /**
     * This runs before every test, so the setting is already written when launch reads it.
     */
    @Before
    fun tbsSetting() {
        setting("tbs_enabled", tbs.toString())
    }

    @Test
    fun pageLoadsInTheChosenWebViewWithThreeInterfaces() {
        val fragment = launch(PAGE).webFragment()
        // The exact runtime class is compared, so a subclass of either fragment would fail this
        // check.
        assertEquals(if (tbs) BaseTbsWebViewFragment::class else BaseWebViewFragment::class, fragment::class)
        val web = shadowOf(fragment.systemWebView())
        assertEquals(PAGE, web.lastLoadedUrl)
        assertTrue(web.getJavascriptInterface("LingyeAndroidInterface") is LingyeAndroidJsBridge)
        assertTrue(web.getJavascriptInterface("NewAndroidInterface") is NewAndroidJsBridge)
        assertTrue(web.getJavascriptInterface("H5ScrollCheck") is ScrollListener)
    }

    @Test
    fun swipeStartsOnlyOnTopReportOfCurrentNavigationOrAfterError() {
        val fragment = launch(PAGE).webFragment()
        val swipe = fragment.requireView() as SwipeRefreshLayout
        val webView = fragment.systemWebView()
        val web = shadowOf(webView)
        val hook = web.getJavascriptInterface("H5ScrollCheck") as ScrollListener
        // The shadow loads no real page, so the test calls the WebViewClient callbacks itself.
        web.webViewClient.onPageStarted(webView, PAGE, null)
        web.webViewClient.onPageFinished(webView, PAGE)
        // The script evaluated after the page finishes reports back with navigation id 1.
        assertTrue(web.lastEvaluatedJavascript.contains("H5ScrollCheck.onScrollTop(1, top)"))
        assertTrue("no report yet", swipe.canChildScrollUp())
        hook.onScrollTop(1, true)
        assertFalse("at top", swipe.canChildScrollUp())
        hook.onScrollTop(1, false)
        assertTrue("not at top", swipe.canChildScrollUp())
        web.webViewClient.onPageStarted(webView, PAGE, null)
        hook.onScrollTop(1, true)
        assertTrue("stale id", swipe.canChildScrollUp())
        web.webViewClient.onReceivedError(webView, mainFrame(), object : WebResourceError() {
            override fun getErrorCode() = ERROR_HOST_LOOKUP
            override fun getDescription() = "down"
        })
        assertFalse("error", swipe.canChildScrollUp())
    }

    // Only isForMainFrame is asked of the failed request
    private fun mainFrame() = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(WebResourceRequest::class.java)) { _, _, _ -> true } as WebResourceRequest

    @Test
    fun startOverAnHourOldRefreshesAfterTheInterval() {
        // The stored time is 2 × 3,600,000 ms, or two hours, before now. commit writes
        // synchronously, so the value is in place before launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_LAST_TIME", Context.MODE_PRIVATE)
            .edit().putLong("time", System.currentTimeMillis() - 2 * 3600_000L).commit()
        val web = shadowOf(launch(PAGE).webFragment().systemWebView())
        // No reload may happen during launch itself.
        assertEquals(0, web.reloadInvocations)
        // This advances the paused main looper by 1000 ms and runs the tasks due in that time. The
        // count going from 0 to 1 shows that the reload is posted with a delay of at most one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun rewardAdResultIsLoadedIntoThePage() {
        val web = shadowOf(launch(PAGE).webFragment().systemWebView())
        val bridge = web.getJavascriptInterface("LingyeAndroidInterface") as LingyeAndroidJsBridge
        bridge.cjLoadAnShowRewardVideoAd("r1", "u1")
        // The result reaches the page as a javascript: URL that passes the JSON to
        // loadAdResultCallback.
        awaitMain { web.lastLoadedUrl.startsWith("javascript:loadAdResultCallback(") }
        // The URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("\"rewardId\":\"r1\"") && web.lastLoadedUrl.contains("\"userId\":\"u1\""))
        // The three-argument form passes "ext", which must come back under "extend".
        bridge.cjLoadAnShowRewardVideoAd("r2", "u2", "ext")
        awaitMain { web.lastLoadedUrl.contains("\"extend\":\"ext\"") }
        assertTrue(web.lastLoadedUrl.contains("\"rewarded\":false"))
    }
}
