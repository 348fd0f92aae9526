/*
 * Returns the stored user id, or null when it is missing or empty.
 */
package common

object UserInfo {

    fun getUserId(): String? = Prefs.getString("user_id", "").ifEmpty { null }
}
