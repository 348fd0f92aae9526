/*
 * Runs as a test but asserts nothing. It launches the web screen and lets the main looper settle.
 * Then it prints the loaded URL, the fragment class chosen by the TBS setting, and the class
 * behind each JS interface name.
 */
package com.norvovia

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The README's start: the launcher activity on the page given by -Dstart.url, TBS by -Dstart.tbs.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TallWebView::class])
class StartApp {
    @Test
    fun start() {
        // Written before launch, because newWebFragment reads tbs_enabled when the activity
        // creates its page.
        setting("tbs_enabled", System.getProperty("start.tbs", "false"))
        val fragment = launch(System.getProperty("start.url", "http://127.0.0.1:8089/")).webFragment()
        // Runs the queued main-thread work, so the page load has happened before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(fragment.systemWebView())
        println("loaded URL: " + web.lastLoadedUrl)
        println("fragment: " + fragment.javaClass.name)
        // A name with no registered interface prints null.
        println("JS interfaces: " + listOf("LingyeAndroidInterface", "NewAndroidInterface", "H5ScrollCheck")
            .map { it + "=" + web.getJavascriptInterface(it)?.javaClass?.name })
    }
}
