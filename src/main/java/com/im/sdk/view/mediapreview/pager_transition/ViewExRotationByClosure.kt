package com.im.sdk.view.mediapreview.pager_transition

import android.view.ViewPropertyAnimator

// Default no-op configuration block for the rotationBy animator.
internal object ViewExRotationByClosure : (ViewPropertyAnimator) -> Unit {
    /**
     * Leaves the animator's duration, interpolator and listeners as they are.
     */
    override fun invoke(animator: ViewPropertyAnimator) {
    }
}
