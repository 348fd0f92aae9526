/*
 * Keeps one shared instance behind a private constructor and turns a navigation id into JavaScript
 * text that calls INTERFACE_NAME. Fragments register their scroll hook under that same constant.
 */
package app.web

/**
 * 生成注入页面的 JS：页面是否在顶部，连同 navigationId 报告给 ScrollListener
 */
class PullRefreshScript private constructor() {

    /**
     * The id is written into the text, so each navigation needs its own script. report() runs once
     * right away, so the state is known before any scroll happens.
     */
    fun buildScript(navigationId: Long): String = """
        (function() {
            function report() {
                var top = (window.pageYOffset || document.documentElement.scrollTop || document.body.scrollTop || 0) <= 0;
                window.$INTERFACE_NAME.onScrollTop($navigationId, top);
            }
            window.addEventListener('scroll', report, { passive: true });
            report();
        })();
    """.trimIndent()

    companion object {
        const val INTERFACE_NAME = "H5ScrollCheck"
        val instance = PullRefreshScript()
    }
}
