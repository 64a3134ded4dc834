/*
 * Returns the system display density, or 0f when display metrics are unavailable.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.content.res.Resources

internal object ViewExDpClosure2 : () -> Float {
    override fun invoke() = Resources.getSystem()?.displayMetrics?.density ?: 0f
}
