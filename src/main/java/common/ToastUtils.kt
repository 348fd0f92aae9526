/*
 * Shows toasts on the application context: short for show, long for showError. Calls need a thread
 * with a Looper, normally the main one.
 */
package common

import android.widget.Toast
import appcontext.AppContextHolder

object ToastUtils {

    fun show(msg: String) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showError(msg: String) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_LONG).show()
    }
}
