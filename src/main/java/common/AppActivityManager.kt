package common

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 记录当前处于前台的 Activity，由 BaseApplication 的生命周期回调更新
 */
object AppActivityManager {

    private var currentActivity: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    fun getCurrentActivity(): Activity? = currentActivity?.get()
}
