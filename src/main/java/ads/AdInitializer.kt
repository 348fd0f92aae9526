/*
 * Declares the contract for loading and showing a rewarded video ad, with the outcome delivered as
 * a JSONObject to the AdCallback passed in.
 */
package ads

import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

/**
 * 激励视频广告模块的入口，实现类由 LingyeAndroidJsBridge 反射加载
 */
interface AdInitializer {

    fun loadAndShowRewardVideoAd(
        rewardId: String?,
        userId: String?,
        extend: String,
        activity: FragmentActivity?,
        callback: AdCallback
    )

    abstract class AdCallback {
        abstract fun onResult(jo: JSONObject)
    }
}
