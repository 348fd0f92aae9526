/*
 * Shared test helpers: a WebView shadow with a fixed content height, a Prefs writer and an
 * activity launcher. They also include lookups from the activity down to the platform WebView
 * showing the page, and a polling wait for results from background threads.
 */
package com.norvovia

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import common.Prefs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

// Robolectric's WebView has no content; a page with height lets the scroll check decide.
@Implements(WebView::class)
class TallWebView : ShadowWebView() {
    @Implementation
    protected fun getContentHeight() = 800
}

/**
 * Writes to the same file Prefs reads, and commit is synchronous, so the next read sees the value.
 */
fun setting(key: String, value: String) =
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit()

fun launch(url: String): H5TopicLiveActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), H5TopicLiveActivity::class.java)
        .putExtra(H5TopicLiveActivity.EXTRA_URL, url)
    // setup runs create, start and resume, so the page fragment is attached when this returns.
    return Robolectric.buildActivity(H5TopicLiveActivity::class.java, intent).setup().get()
}

/**
 * single() throws unless exactly one fragment is attached, so call this before any dialog fragment
 * is added.
 */
fun H5TopicLiveActivity.webFragment(): Fragment = supportFragmentManager.fragments.single()

// The platform WebView that shows the page; TBS without its X5 core runs on one too.
fun Fragment.systemWebView(): WebView = when (this) {
    is BaseWebViewFragment -> getWebContainer()!!.getWebView()
    else -> (this as BaseTbsWebViewFragment).getWebView()!!.view as WebView
}

/**
 * Polls for up to 5 seconds. Each round runs the queued main-thread tasks, then sleeps 20 ms so IO
 * threads can finish and post back. On timeout, check throws IllegalStateException.
 */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
