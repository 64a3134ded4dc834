/*
 * When a view is detached from its window, this listener removes itself from targetView and clears
 * the cell's animator; attaching does nothing.
 */
package com.im.sdk.view.message.cellview

import android.view.View

class IMMessageCellViewSpecialInlinedDoOnDetachClosure(private val targetView: View, private val cellView: IMMessageCellView) : View.OnAttachStateChangeListener{

    override fun onViewAttachedToWindow(view: View) {

    }

    override fun onViewDetachedFromWindow(view: View) {
        targetView.removeOnAttachStateChangeListener(this)
        cellView.clearAnimator()
    }
}
