/*
 * Lets JavaScript in a hosted web page start a reward-video ad and get the ad's result passed back
 * into the page. Each JavaScript call is moved to the UI thread through the host activity. It is
 * then handed to an ad implementation that is loaded by reflection. The ad callback turns the
 * result JSON into a `loadAdResultCallback(...)` call, which is loaded into whichever web view the
 * hosting fragment supplies. The fragment is held weakly, and the activity and ad initializer are
 * each looked up once, on first use.
 */
package jsbridge

import ads.AdInitializer
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.tencent.smtt.sdk.WebView
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.utils.BuildConfig
import com.norvovia.viewmodel.BaseWebViewViewModel
import java.lang.ref.WeakReference
import org.json.JSONObject
import common.Logger
import common.ToastUtils
import web.WebContainer

class LingyeAndroidJsBridge(fragment: Fragment) {

    companion object {
        const val TAG = "LingyeAndroidInterface ==>"

        // The ad module is optional, so its implementation is looked up by reflection
        private fun createAdInitializer(): AdInitializer? {
            return try {
                val clazz = Class.forName("com.norvovia.ads.AdInitializerImpl")
                // `as?` gives null when the class does not implement AdInitializer, and the catch
                // gives null when the class or its no-argument constructor is missing.
                clazz.getDeclaredConstructor().newInstance() as? AdInitializer
            } catch (e: Exception) {
                null
            }
        }
    }

    private val fragmentRef = WeakReference(fragment)
    /**
     * The lazy value is computed once, so the activity found at first access is reused by every
     * later call.
     */
    val activity: FragmentActivity? by lazy { fragmentRef.get()?.activity }
    val adInitializer: AdInitializer? by lazy { createAdInitializer() }

    val fragment: Fragment? get() = fragmentRef.get()

    // 激励视频广告相关方法
    @JavascriptInterface
    fun cjLoadAnShowRewardVideoAd(rewardId: String?, userId: String?) {
        Logger.debug(TAG, "cjLoadAnShowRewardVideoAd, rewardId: $rewardId, userId: $userId")
        // JavascriptInterface methods run on a WebView background thread, so ad work is moved to
        // the UI thread; with no activity the call is dropped.
        activity?.runOnUiThread {
            loadAndShowAd(rewardId, userId, "")
        }
    }

    @JavascriptInterface
    fun cjLoadAnShowRewardVideoAd(rewardId: String?, userId: String?, extend: String) {
        Logger.debug(TAG, "cjLoadAnShowRewardVideoAd, rewardId: $rewardId, userId: $userId")
        activity?.runOnUiThread {
            loadAndShowAd(rewardId, userId, extend)
        }
    }

    fun loadAndShowAd(rewardId: String?, userId: String?, extend: String) {
        // With no ad implementation available, nothing runs and the page never receives a
        // callback.
        adInitializer?.loadAndShowRewardVideoAd(rewardId, userId, extend, activity, object : AdInitializer.AdCallback() {
            override fun onResult(jo: JSONObject) {
                Logger.debug(TAG, "callBackAd, jo: $jo")
                // Debug notice only outside production builds
                if (!BuildConfig.FLAVOR.contains("Prod")) {
                    ToastUtils.show("广告回调: $jo")
                }
                onAdResult(jo)
            }
        })
    }

    fun onAdResult(json: JSONObject) {
        Logger.debug(TAG, "appCallBackAd >>>>>>>>>>>>>>>>>")
        activity?.runOnUiThread {
            try {
                Logger.debug(TAG, "appCallBackAd, json: $json")
                // The JSONObject is written out as a JSON literal, so {"code":0} becomes
                // javascript:loadAdResultCallback({"code":0}).
                val js = "javascript:loadAdResultCallback($json)"
                getWebView()?.loadUrl(js)
                // Both web view kinds are tried; a fragment that offers neither gets no callback.
                getWebContainer()?.getWebView()?.loadUrl(js)
            } catch (e: Exception) {
                Logger.error(TAG, "appCallBackAd, e: $e")
            }
        }
    }

    // 辅助方法
    fun getViewModel(): BaseWebViewViewModel? = fragment?.let {
        ViewModelProvider(it)[BaseWebViewViewModel::class.java]
    }

    fun getWebContainer(): WebContainer? = (fragment as? BaseWebViewFragment)?.getWebContainer()
    fun getWebView(): WebView? = (fragment as? BaseTbsWebViewFragment)?.getWebView()
}
