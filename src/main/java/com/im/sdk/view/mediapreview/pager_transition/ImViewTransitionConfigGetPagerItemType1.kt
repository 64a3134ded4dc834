/*
 * A stateless function object that returns item type 1 for every position, ignoring the view and
 * adapter it is given.
 */
package com.im.sdk.view.mediapreview.pager_transition

import com.im.sdk.view.mediapreview.view.PagerTransitionView

internal object ImViewTransitionConfigGetPagerItemType1 : (PagerTransitionView, RPagerAdapter, Int) -> Int {
    override fun invoke(view: PagerTransitionView, adapter: RPagerAdapter, currentPosition: Int): Int{
        return 1
    }
}
