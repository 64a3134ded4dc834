/*
 * Maps any pager position to null, the only value Void? can hold.
 */
package com.im.sdk.view.mediapreview.pager_transition

internal object ImViewTransitionConfigOnGetPagerImageUrl1 : (Int) -> Void? {
    override fun invoke(position: Int): Void?{
        return null
    }
}
