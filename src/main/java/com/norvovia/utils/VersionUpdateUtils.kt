/*
 * Reads this app's versionName from the package manager, returning an empty string when none is
 * set.
 */
package com.norvovia.utils

import appcontext.AppContextHolder

object VersionUpdateUtils {

    fun getCurrentVersionName(): String = AppContextHolder.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }
}
