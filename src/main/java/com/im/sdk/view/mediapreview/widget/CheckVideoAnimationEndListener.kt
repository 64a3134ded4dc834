/*
 * After the preview fade-out ends, hides the preview and restores full alpha so showing it again
 * starts opaque.
 */
package com.im.sdk.view.mediapreview.widget

import com.im.sdk.view.ext.gone
import com.im.sdk.view.listener.OnAnimationEndListener

class CheckVideoAnimationEndListener(private val videoView: ImCustomVideoView) : OnAnimationEndListener {
    override fun onAnimationEndListener() {
        videoView.mBinding.photoViewPreview.gone()
        videoView.mBinding.photoViewPreview.alpha = 1f
    }
}
