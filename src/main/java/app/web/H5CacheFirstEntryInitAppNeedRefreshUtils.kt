/*
 * Refreshes a web fragment after a delay when the time stored under "time" is at least an hour
 * old. The first read of lastStartTime returns the stored value and overwrites it with now. Within
 * one process, the comparison therefore uses the value left by the previous process; with nothing
 * stored it reads 0 and passes. Only BaseWebViewFragment or BaseTbsWebViewFragment instances
 * qualify, and usability is checked before and after the wait.
 */
package app.web

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import appcontext.AppContextHolder
import kotlinx.coroutines.launch
import coroutine.CoroutineDelay

/**
 * 距上次启动超过一小时时，延迟刷新 H5 页面
 */
object H5CacheFirstEntryInitAppNeedRefreshUtils {

    private val mAPPLastStartUpTimeSP: SharedPreferences by lazy {
        AppContextHolder.getContext().getSharedPreferences("APP_LAST_TIME", Context.MODE_PRIVATE)
    }

    // 上次启动时间，首次读取时写入本次启动时间
    private val lastStartTime by lazy {
        val oldStart = mAPPLastStartUpTimeSP.getLong("time", 0L)
        mAPPLastStartUpTimeSP.edit {
            putLong("time", System.currentTimeMillis())
        }
        oldStart
    }


    // Public method to trigger the refresh checking
    fun refreshIfStale(fragment: RefreshableFragment, interval: Long) {
        val currentTime = System.currentTimeMillis()
        // 3600000 ms is one hour; e.g. stored 1000000 and now 4000000 gives 3000000, so it returns
        // early. The first call here also performs the lazy write.
        if (currentTime - lastStartTime < 3600000L) {
            return
        }

        if (fragment !is BaseWebViewFragment && fragment !is BaseTbsWebViewFragment) {
            return
        }


        // Check if the fragment is still attached and has a view
        if (checkFragmentUnusable(fragment)) return

        // Running this on the main thread using lifecycleScope
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            CoroutineDelay.delay(interval)

            // Check again after delay
            if (checkFragmentUnusable(fragment)) return@launch

            // Perform the refresh
            fragment.refresh("")
        }
    }

    // Check if fragment is currently unusable (not added, or no view, detached, or being removed)
    private fun checkFragmentUnusable(fragment: Fragment): Boolean {
        // Any single condition makes the fragment unusable.
        return !fragment.isAdded ||
                fragment.view == null ||
                fragment.isDetached ||
                fragment.isRemoving
    }
}
