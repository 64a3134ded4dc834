/*
 * Gives a scroll offset: half the list height, minus the view height, minus 35 dp.
 */
package com.im.sdk.view

import android.view.View
import com.im.sdk.view.ext.dpToPx

object ChatViewUtil {
    internal fun getScrollHalf(listHeight: Int, view: View?): Int {
        // A null view counts as zero height.
        return listHeight / 2 - (view?.height ?: 0) - dpToPx(35f)
    }
}
