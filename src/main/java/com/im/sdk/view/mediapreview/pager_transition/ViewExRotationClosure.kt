package com.im.sdk.view.mediapreview.pager_transition

import android.view.ViewPropertyAnimator

// Default no-op configuration block for the rotation animator.
internal object ViewExRotationClosure : (ViewPropertyAnimator) -> Unit {
    /**
     * Leaves the animator's duration, interpolator and listeners as they are.
     */
    override fun invoke(animator: ViewPropertyAnimator) {
    }
}
