/*
 * Player listener that keeps the video view's UI in step with ExoPlayer. Any change in playing
 * state hides the error view. An error shows the error view, fades the preview out and shows a
 * toast, and PlayerErrorAnimationEndListener cleans up after the fade. When playback ends, the
 * video is checked again.
 */
package com.im.sdk.view.mediapreview.widget

import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.im.sdk.R
import com.im.sdk.view.ext.animationAlpha
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

class ImCustomVideoViewInitPlayerClosure1x1(private val videoView: ImCustomVideoView) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        videoView.mBinding.imageLoadErrorView.gone()
        if (isPlaying) {
            videoView.onPlayingChangedUi(true)
        } else {
            // A stop is confirmed by reading player.isPlaying again 100 ms later on the UI thread,
            // so a pause that resumes within that window is reported as playing. A null player
            // counts as not playing.
            ThreadUtils.runOnUiThreadDelayed({
                videoView.onPlayingChangedUi(videoView.player?.isPlaying ?: false)
            }, 100L)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Log.e("TAG", "onPlayerError: *******************")
        Log.e("TAG", "onPlayerError: ${error.message}")
        Log.e("TAG", "onPlayerError: ${error.errorCode}")
        Log.e("TAG", "onPlayerError: ${error.errorCodeName}")
        Log.e("TAG", "onPlayerError: ${error}")
        Log.e("TAG", "onPlayerError: *******************")
        videoView.mBinding.imageLoadErrorView.visible()
        videoView.mBinding.photoViewPreview.animationAlpha(
            startAlpha = 1f,
            endAlpha = 0f,
            onAnimationEndListener = PlayerErrorAnimationEndListener(videoView)
        )
        ToastUtils.showShort(R.string.video_not_play)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Only the ended state calls checkVideo, but every state is logged.
        if (playbackState == Player.STATE_ENDED) {
            videoView.checkVideo()
        }
        Log.e("TAG", "onPlaybackStateChanged: ${playbackState}")
    }
}
