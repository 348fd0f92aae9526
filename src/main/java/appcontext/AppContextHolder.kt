package appcontext

import android.content.Context

/**
 * 全局 Application Context，由 BaseApplication 设置
 */
object AppContextHolder {

    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
