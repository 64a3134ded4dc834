/*
 * Returns system display density truncated to Int (2.75 gives 2), else 0.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.content.res.Resources

internal object ViewExDpiClosure2 : () -> Int {
    override fun invoke() = Resources.getSystem()?.displayMetrics?.density?.toInt() ?: 0
}
