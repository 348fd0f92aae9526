/*
 * Holds the application context for the whole process; getContext throws until setContext has run,
 * which BaseApplication.onCreate does first.
 */
package appcontext

import android.content.Context

object AppContextHolder {

    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
