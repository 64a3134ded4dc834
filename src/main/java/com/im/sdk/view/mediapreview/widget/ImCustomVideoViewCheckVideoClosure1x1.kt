/*
 * Coroutine body that, for non-video content, shows the load-error view and fades the preview out,
 * handing cleanup to CheckVideoAnimationEndListener once the fade ends.
 */
package com.im.sdk.view.mediapreview.widget

import com.im.sdk.view.ext.animationAlpha
import com.im.sdk.view.ext.visible
import kotlinx.coroutines.CoroutineScope

internal class ImCustomVideoViewCheckVideoClosure1x1(
    private val isVideo: Boolean,
    private val videoView: ImCustomVideoView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When isVideo is true nothing happens and the preview is left as it is.
        if (!isVideo) {
            videoView.mBinding.imageLoadErrorView.visible()
            // Fade the preview out using the default duration
            videoView.mBinding.photoViewPreview.animationAlpha(
                startAlpha = 1f, endAlpha = 0f,
                onAnimationEndListener = CheckVideoAnimationEndListener(videoView)
            )
        }
    }
}
