/*
 * Refreshes a page; the web fragments reload on an empty url and otherwise load the url.
 */
package app.web

interface RefreshableFragment {

    fun refresh(url: String)
}
