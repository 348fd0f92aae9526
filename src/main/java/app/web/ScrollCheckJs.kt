/*
 * Decides whether the H5 page may be pull-refreshed, combining the host's canScrollUp and
 * contentHeight callbacks with top-of-page reports passed to updateH5AtTop. Each navigation
 * increments navigationId and clears both flags. Scripts are built from the current id, and
 * reports carrying any other id are dropped. A main-frame error forces refresh to be allowed until
 * the next navigation. The @Volatile fields make a write on one thread visible to readers on
 * another.
 */
package app.web

import common.Logger

/**
 * 通过注入JS判断H5页面是否已滚动到顶部，以决定是否允许下拉刷新。
 */
class ScrollCheckJs(
    private val canScrollUp: () -> Boolean,
    private val contentHeight: () -> Int
) {
    //保存页面页面跳转的次数
    @Volatile
    private var navigationId = 0L

    //web是否已经到顶了
    @Volatile
    private var h5AtTop = false

    //记录主框架是否发生 error
    @Volatile
    private var mainFrameError = false

    val hook = ScrollListener(this)

    //判断是否可以刷新
    fun canRefresh(): Boolean {

        //页面出错时允许刷新
        if (mainFrameError) return true

        //没有内容
        if (contentHeight() <= 0) return true

        //页面未到顶，不可刷新
        if (!h5AtTop) return false

        // This is reached only with no error, a positive content height and a top report for the
        // current id; e.g. h5AtTop true but canScrollUp() true still returns false.
        val canScroll = canScrollUp()
        Logger.log(TAG, "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][canRefresh:$canScroll]")

        //页面在最上方 && 页面不可以向上滚动
        return !canScroll
    }

    //生产js代码
    fun buildScrollJs(url: String?): String {
        // The current navigationId is passed in. A script built before a later onNavigationStart
        // therefore belongs to an id that updateH5AtTop will no longer accept.
        return PullRefreshScript.instance.buildScript(navigationId).also {
            Logger.log(TAG, "[hashCode:${it.hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][url = $url]")
        }
    }


    //页面发生错误
    fun onMainFrameError() {
        // This stays true until onNavigationStart clears it. Meanwhile canRefresh returns true and
        // updateH5AtTop cannot change h5AtTop.
        mainFrameError = true
        Logger.log(TAG, "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")
    }


    //页面开始跳转、也可以是刷新导致的开始跳转
    fun onNavigationStart(url: String? = null) {
        // Incrementing here makes every earlier id stale; e.g. after two navigations the id is 2,
        // and updateH5AtTop(1, true) leaves h5AtTop unchanged.
        navigationId++
        h5AtTop = false
        mainFrameError = false
        Logger.log(TAG, "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][url = $url]")
    }

    //重置到顶状态
    fun resetH5AtTop() {
        h5AtTop = false
        Logger.log(TAG, "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")
    }

    //接收到最新页面已经到顶的事件
    fun updateH5AtTop(id:Long, top: Boolean) {
        //id与当前id相同并且没有发生页面错误
        if (id == navigationId) {
            if (!mainFrameError) {
                h5AtTop = top
            }
        }
        Logger.log(TAG, "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")
    }

    companion object {
        private const val TAG = "ScrollCheckJs ==>"
    }
}
