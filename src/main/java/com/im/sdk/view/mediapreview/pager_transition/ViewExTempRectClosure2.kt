/*
 * Supplies a new empty Rect on every call, so nothing is shared between callers.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.graphics.Rect

internal object ViewExTempRectClosure2 : () -> Rect {
    override fun invoke(): Rect = Rect()
}
