/*
 * Shows a topic title above a VideoView and starts playback as soon as the screen is created.
 * Callers go through start, which copies title and playUrl from the bean into extras. onCreate
 * reads those extras back to fill the screen.
 */
package com.norvovia.ui.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.norvovia.bean.AppPlayerTopicInfoBean

/**
 * 原生播放页：专题标题和系统 VideoView 播放
 */
class TopicPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // A missing title leaves the text empty.
            addView(TextView(context).apply { text = intent.getStringExtra(EXTRA_TITLE) })
            addView(videoView)
        })
        // Without a play URL the screen shows only the title and nothing plays.
        intent.getStringExtra(EXTRA_PLAY_URL)?.let {
            videoView.setVideoURI(Uri.parse(it))
            videoView.start()
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_PLAY_URL = "play_url"

        /**
         * The bean's nullable fields go in as they are; a null extra reads back as null.
         */
        fun start(context: Context, topicInfo: AppPlayerTopicInfoBean) {
            context.startActivity(
                Intent(context, TopicPlayerActivity::class.java)
                    .putExtra(EXTRA_TITLE, topicInfo.title)
                    .putExtra(EXTRA_PLAY_URL, topicInfo.playUrl)
            )
        }
    }
}
