/*
 * A FrameLayout for a custom message item that can be built in code or inflated from XML through
 * its overloaded constructors.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.widget.FrameLayout

class IMCustomMessageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    private var gestureDetector: GestureDetector? = null
    private var isLongPressed: Boolean = false
    private val TAG: String = "CustomMessageItemView"
    /**
     * Runs once the XML children are inflated; only the base behavior is done here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

    }
}
