/*
 * A no-argument function object that always returns null, the only value of Void?.
 */
package com.im.sdk.view.mediapreview.pager_transition

internal object ImViewTransitionConfigOnGetTargetImagePath1 : () -> Void? {
    override fun invoke(): Void?{
        return null
    }
}
