/*
 * Stand-in for the optional reward-ad module, which LingyeAndroidJsBridge loads by reflection.
 * No ad network is reached: it shows no ad and calls back at once that no reward was earned.
 */
package com.norvovia.ads

import ads.AdInitializer
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

class AdInitializerImpl : AdInitializer {

    override fun loadAndShowRewardVideoAd(
        rewardId: String?,
        userId: String?,
        extend: String,
        activity: FragmentActivity?,
        callback: AdInitializer.AdCallback
    ) {
        callback.onResult(
            JSONObject()
                .put("rewardId", rewardId)
                .put("userId", userId)
                .put("extend", extend)
                .put("rewarded", false)
                .put("msg", "no ad module")
        )
    }
}
