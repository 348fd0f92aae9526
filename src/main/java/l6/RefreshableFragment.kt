package l6

interface RefreshableFragment {

    fun refresh(url: String)
}
