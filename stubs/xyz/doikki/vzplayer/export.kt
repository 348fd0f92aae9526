/*
 * Stand-in for the native player library's version call: the library is not served, so this
 * reports the stand-in's own version.
 */
package xyz.doikki.vzplayer

object export {

    const val VERSION = "1.0.0-standin"

    fun GetVersion(): String? = VERSION
}
