/*
 * Thin wrappers over android.util.Log. debug(msg) uses the fixed default tag, and log and
 * debug(tag, msg) both write at debug level.
 */
package common

import android.util.Log

object Logger {

    private const val DEFAULT_TAG = "Norvovia"

    fun log(tag: String, msg: String) = Log.d(tag, msg)

    fun info(tag: String, msg: String) = Log.i(tag, msg)

    fun debug(msg: String) = Log.d(DEFAULT_TAG, msg)

    fun debug(tag: String, msg: String) = Log.d(tag, msg)

    fun error(tag: String, msg: String) = Log.e(tag, msg)
}
