/*
 * Shows the view, or hides it with GONE so it takes no space in the layout.
 */
package viewext

import android.view.View

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
