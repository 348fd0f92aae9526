package common

/**
 * 当前登录用户，未登录时为 null
 */
object UserInfo {

    fun getUserId(): String? = Prefs.getString("user_id", "").ifEmpty { null }
}
