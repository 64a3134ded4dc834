/*
 * Animator listener that sets its view to GONE once the animation ends, so the view also stops
 * taking layout space; the other callbacks do nothing.
 */
package com.im.sdk.view.message.cellview

import android.animation.Animator
import android.view.View

class IMMessageCellViewItemViewMaskAnimateForegroundInlinedAddListenerDefaultClosure2(
    private val view: View,
) : Animator.AnimatorListener {
    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
