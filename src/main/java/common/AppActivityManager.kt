/*
 * Remembers the last resumed activity through a weak reference, so it never keeps one alive.
 * getCurrentActivity returns null before the first set or once that activity has been collected.
 */
package common

import android.app.Activity
import java.lang.ref.WeakReference

object AppActivityManager {

    private var currentActivity: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    fun getCurrentActivity(): Activity? = currentActivity?.get()
}
