/*
 * Builds a new animator that counts 0 to 100 linearly over one second and restarts from 0 after
 * each pass.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

internal object ViewExValueAnimatorClosure2 : () -> ValueAnimator {
    override fun invoke(): ValueAnimator = ValueAnimator.ofInt(0, 100)
        .apply {
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            // Infinite repeat means it runs until someone cancels it.
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
        }
}
