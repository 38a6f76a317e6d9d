/*
 * Plays a video from a URL passed in the launching intent. launch stores the URL as an extra, and
 * the activity reads it lazily and hands it to the VideoView. A loading state is shown until
 * playback is prepared or fails.
 */
package com.ixsanix.client.ui.main.home.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.MediaController
import com.ixsanix.client.R
import com.lanreria.base.design.ui.activity.BaseActivity
import com.lanreria.core.ext.log
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, videoUrl: String) {
            val intent = Intent(context, VideoActivity::class.java)
            // The extra key must match the one read into videoUrl below, or the URL comes back
            // null.
            intent.putExtra("videoUrl", videoUrl)
            context.startActivity(intent)
        }
    }

    private val videoUrl: String? by lazy { intent.getStringExtra("videoUrl") }
    override val layoutId: Int get() = R.layout.activity_video

    override fun initView() {
        initVideo()
    }

    private fun initVideo() {
        showLoading()
        v_video.setVideoURI(Uri.parse(videoUrl))
        v_video.setMediaController(MediaController(this))
        // Playback starts only once the stream is prepared, which is also when loading is hidden.
        v_video.setOnPreparedListener {
            hideLoading()
            it.start()
        }
        // Returning false leaves the error unhandled, so VideoView shows its default error dialog
        // and then calls its completion callback.
        v_video.setOnErrorListener { _, what, extra ->
            log("what:$what,extra:$extra")
            // Loading is hidden on error too, so the indicator never outlives a failed stream.
            hideLoading()
            false
        }
        v_video.requestFocus()
    }

    override fun initData() {
    }
}
