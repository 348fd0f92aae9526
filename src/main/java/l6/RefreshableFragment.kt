package l6

/**
 * 可刷新的页面：url 为空时重新加载当前页
 */
interface RefreshableFragment {

    fun refresh(url: String)
}
