/*
 * Hosts a single web fragment in a FrameLayout and launches getClipboardData on every resume. Both
 * this activity and H5TopicDialogFragment build their page through newWebFragment. It passes the
 * URL under BaseWebViewFragment.ARG_URL, the same key the TBS fragment reads.
 */
package com.norvovia.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.utils.getClipboardData
import com.vzan.lib_res.R
import common.ServiceConfig
import kotlinx.coroutines.launch

/**
 * 启动页与 H5 专题页：承载 Web 页面，打开传入的 URL，未传入时打开起始页
 */
class H5TopicLiveActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_host })
        // On recreation the fragment manager restores the page, so it is only added on a fresh
        // start.
        if (savedInstanceState == null) {
            // start always supplies EXTRA_URL; a launch without it opens
            // ServiceConfig.startPage().
            val url = intent.getStringExtra(EXTRA_URL) ?: ServiceConfig.startPage()
            supportFragmentManager.beginTransaction().replace(R.id.fragment_host, newWebFragment(url)).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is launched again on each resume, and lifecycleScope cancels it when the activity
        // is destroyed.
        lifecycleScope.launch { getClipboardData() }
    }

    companion object {
        const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, H5TopicLiveActivity::class.java).putExtra(EXTRA_URL, url))
        }

        // TBS 开启时用 TBS WebView，否则用系统 WebView
        fun newWebFragment(url: String): Fragment =
            (if (ServiceConfig.isTbsEnabled()) BaseTbsWebViewFragment() else BaseWebViewFragment())
                .apply { arguments = bundleOf(BaseWebViewFragment.ARG_URL to url) }
    }
}
