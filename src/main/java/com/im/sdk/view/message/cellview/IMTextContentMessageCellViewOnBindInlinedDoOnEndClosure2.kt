/*
 * When the animation for a searched message ends, clears the search flag and releases the view's
 * animator. Start, cancel and repeat callbacks do nothing.
 */
package com.im.sdk.view.message.cellview

import android.animation.Animator
import com.im.sdk.view.vo.IMMessageVo

class IMTextContentMessageCellViewOnBindInlinedDoOnEndClosure2( private val messageInlined: IMMessageVo, private val view: IMTextContentMessageCellView)  : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {}
        override fun onAnimationEnd(p0: Animator) {
            // Both messages are cleared because the view may have been rebound to another message
            // before the animation ends.
            messageInlined.isSearchMessage = false
            view.imMessage?.isSearchMessage = false
            view.mAnimator?.cancel()
            view.mAnimator = null
        }
        override fun onAnimationCancel(p0: Animator) {}
        override fun onAnimationRepeat(p0: Animator) {}
    }
