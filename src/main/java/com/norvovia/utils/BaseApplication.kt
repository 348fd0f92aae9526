/*
 * Sets up process-wide state when the app starts. The context holder comes first, because other
 * singletons read it. Then come WebViewWarmup.skipWarmUp and an activity callback that records
 * each resumed activity in AppActivityManager. The file also adds a Context extension that returns
 * the clipboard service.
 */
package com.norvovia.utils

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import app.web.WebViewWarmup
import appcontext.AppContextHolder
import common.AppActivityManager

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This must run before anything calls AppContextHolder.getContext().
        AppContextHolder.setContext(this)
        WebViewWarmup.skipWarmUp()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Only resume is tracked, so the recorded activity stays the last one resumed even
            // after it pauses.
            override fun onActivityResumed(activity: Activity) = AppActivityManager.setCurrentActivity(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        fun baseContext(): Context = AppContextHolder.getContext()
    }
}

/**
 * Tests use this to place links on the clipboard.
 */
fun Context.getClipboardManager(): ClipboardManager =
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
