// Stands in for com.binioter.guideview.Guide (binIoter/GuideView, not on Maven Central): the shown guide overlay;
// only dismiss(), which the chat view calls when its popup closes.
package com.binioter.guideview

import android.view.View
import android.view.ViewGroup

class Guide(private val overlay: View, private val listener: GuideBuilder.OnVisibilityChangedListener? = null) {
    /** 移除引导层并通知监听者 */
    fun dismiss() {
        (overlay.parent as? ViewGroup ?: return).removeView(overlay)
        listener?.onDismiss()
    }
}
