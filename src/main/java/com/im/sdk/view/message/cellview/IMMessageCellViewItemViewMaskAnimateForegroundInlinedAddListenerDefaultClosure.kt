/*
 * Animator listener that makes startView visible when the animation starts and endView visible
 * when it ends.
 */
package com.im.sdk.view.message.cellview

import android.animation.Animator
import android.view.View

class IMMessageCellViewItemViewMaskAnimateForegroundInlinedAddListenerDefaultClosure(
    private val endView: View,
    private val startView: View,
) : Animator.AnimatorListener {
    override fun onAnimationStart(p0: Animator) {
        startView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(p0: Animator) {
        endView.visibility = View.VISIBLE
    }

    /**
     * No handler is needed here, because Animator still calls onAnimationEnd after a cancel, so
     * endView is shown in that case too.
     */
    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
