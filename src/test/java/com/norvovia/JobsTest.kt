/*
 * Robolectric tests that drive H5TopicLiveActivity against a local BackendServer serving stub
 * topics. @Before points ServiceConfig.baseUrl at that server through Prefs, and taps reach
 * openTopicLink through the WebView client. Each result is read from the started activities, the
 * latest dialog, the fragment manager or the server's recorded uploads. Requests finish on real IO
 * threads, so every wait goes through awaitMain.
 */
package com.norvovia

import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import backend.BackendServer
import com.norvovia.ui.topic.TopicPlayerActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5TopicDialogFragment
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.utils.getClipboardManager
import com.vzan.lib_base.base.MsgDialog
import jsbridge.NewAndroidJsBridge
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JobsTest {

    /**
     * Port 0 is passed in, and the real port is read back through port() whenever base is built.
     */
    private val server = BackendServer(0, Paths.get("stubs/backend/topics.tsv"))
    private val base get() = "http://127.0.0.1:${server.port()}/"
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun pointAtServer() {
        setting("backend_base_url", base)
    }

    @After
    fun stopServer() = server.stop()

    // A tap on a topic link in the page, as the WebView client receives it
    private fun tap(activity: H5TopicLiveActivity, url: String) {
        val webView = activity.webFragment().systemWebView()
        // Calls the String overload directly, because that is the one both fragments override.
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    private fun opened(): Intent {
        // peek waits without consuming the start; nextStartedActivity then removes it, so later
        // checks see only newer starts.
        awaitMain { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun topicOpensNativeOrH5AsTheBackendSays() {
        val activity = launch(base)
        tap(activity, base + "topic/1001")
        // The second tap arrives while the first check is still running.
        tap(activity, base + "topic/1001")
        assertEquals("Morning Live", opened().getStringExtra(TopicPlayerActivity.EXTRA_TITLE))
        // Gives a late second start time to show up before the test asserts that none came.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("second tap during the check", app.nextStartedActivity)

        tap(activity, base + "topic/1002")
        assertEquals(base + "topic/1002", opened().getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        // Taking the H5 path also sends an upload that contains event=H5Player.
        awaitMain { server.uploads.any { it.contains("event=H5Player") } }

        // The same topic with appPlayer=1 is expected to open the native player instead.
        tap(activity, base + "topic/1002?appPlayer=1")
        assertEquals("Evening Talk", opened().getStringExtra(TopicPlayerActivity.EXTRA_TITLE))
    }

    @Test
    fun failedTopicShowsDialogThatRetriesAndCloses() {
        val activity = launch(base)
        tap(activity, base + "topic/9999")
        // Topic 9999 gets no topic data, so the test expects a MsgDialog instead of a player.
        awaitMain { ShadowDialog.getLatestDialog() is MsgDialog }
        val first = ShadowDialog.getLatestDialog()
        (first as MsgDialog).binding.tvConfirm.performClick()
        assertFalse(first.isShowing)
        // With the server stopped, the retry started by confirm fails again, so a new dialog
        // should replace the first.
        server.stop()
        awaitMain { ShadowDialog.getLatestDialog() !== first }
        val retried = ShadowDialog.getLatestDialog()
        (retried as MsgDialog).binding.tvCancel.performClick()
        assertFalse(retried.isShowing)
    }

    @Test
    fun copiedTopicLinkShowsInDialogOnceOnResume() {
        val topic = base + "topic/1002"
        // A space before the link and a newline after it still lead to the dialog.
        RuntimeEnvironment.getApplication().getClipboardManager().setPrimaryClip(ClipData.newPlainText("", " $topic\n"))
        val controller = Robolectric.buildActivity(H5TopicLiveActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val dialog = controller.get().supportFragmentManager.findFragmentByTag(H5TopicDialogFragment.TAG) as H5TopicDialogFragment
        // The dialog holds the system WebView page, and it loaded the link without the surrounding
        // whitespace.
        val page = dialog.childFragmentManager.fragments.single() as BaseWebViewFragment
        assertEquals(topic, shadowOf(page.getWebContainer()!!.getWebView()).lastLoadedUrl)
        dialog.dismissNow()
        // Neither the same link again nor blank text may open a second dialog.
        for (text in listOf(topic, "  ")) {
            RuntimeEnvironment.getApplication().getClipboardManager().setPrimaryClip(ClipData.newPlainText("", text))
            // Pausing and resuming runs the clipboard check in onResume again.
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertNull(text, controller.get().supportFragmentManager.findFragmentByTag(H5TopicDialogFragment.TAG))
        }
    }

    @Test
    fun bridgesOpenAlipayAndWechatMiniProgram() {
        val web = shadowOf(launch(base).webFragment().systemWebView())
        // The bridge is fetched under the same name the fragment registered it with.
        val bridge = web.getJavascriptInterface("NewAndroidInterface") as NewAndroidJsBridge
        bridge.jumpAlipay("alipays://pay")
        val alipay = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "alipays://pay", alipay.action to alipay.dataString)
        bridge.jumpWxApplet("gh_1", "pages/index", "", 0)
        // Without the com.tencent.mm package installed, jumpWxApplet starts nothing.
        assertNull(app.nextStartedActivity)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        bridge.jumpWxApplet("gh_1", "pages/index", "", 0)
        val wx = app.nextStartedActivity
        assertEquals("com.tencent.mm" to "pages/index", wx.`package` to wx.getStringExtra("path"))
        // A null URI must not crash.
        bridge.jumpAlipay(null)
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // last call passes only if the bridge absorbs that.
        app.checkActivities(true)
        bridge.jumpAlipay("alipays://pay")
    }
}
