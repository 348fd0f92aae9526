/*
 * Shows a dialog whose body is a child web fragment for the given URL. The fragment is built by
 * H5TopicLiveActivity.newWebFragment, so the TBS setting applies here too. The URL travels in the
 * arguments and is read in onViewCreated.
 */
package com.norvovia.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.vzan.lib_res.R

/**
 * 在弹窗中用 Web 页面打开剪切板里的专题链接
 */
class H5TopicDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_host }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child fragment manager restores the page itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_host, H5TopicLiveActivity.newWebFragment(requireArguments().getString(ARG_URL)!!))
                .commit()
        }
    }

    companion object {
        const val TAG = "H5TopicDialogFragment"
        private const val ARG_URL = "url"

        fun newInstance(url: String) = H5TopicDialogFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
