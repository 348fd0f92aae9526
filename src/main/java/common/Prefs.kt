/*
 * Reads strings from the private SharedPreferences file named NAME, falling back to default when
 * the key is absent; tests write their overrides into the same file.
 */
package common

import android.content.Context
import appcontext.AppContextHolder

object Prefs {

    const val NAME = "prefs"

    fun getString(key: String, default: String): String =
        AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
            .getString(key, default) ?: default
}
