/*
 * Builds a received-message row. The constructor inflates a fixed row layout into this
 * ConstraintLayout, then reads the messageContainerView attribute and, when it names a layout,
 * inflates that layout into the row's imMessageContainerView slot, so XML picks the message body.
 * Touches are logged, then handled by ConstraintLayout as usual.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.im.sdk.R

class IMReceivedMessageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_im_received_message, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.MessageItemView, defStyleAttr, 0).apply {
            try {
                //中间容器试图的参数解析
                val messageContainerViewId =
                    getResourceId(R.styleable.MessageItemView_messageContainerView, 0)
                // getResourceId yields 0 when the attribute is absent, so a row declared without
                // messageContainerView keeps its slot empty.
                if (messageContainerViewId > 0) {
                    findViewById<ViewGroup>(R.id.imMessageContainerView).addView(
                        LayoutInflater.from(context).inflate(messageContainerViewId, this@IMReceivedMessageItemView, false)
                    )
                }

            } finally {
                // Recycling in finally returns the TypedArray even when inflating the body throws.
                recycle()
            }
        }
    }

    private val TAG = "ReceivedMessageItemView"

    var messageContainerViewId = 0

    var array: TypedArray? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.d(TAG, "onTouchEvent() called with: event = $event")
        return  super.onTouchEvent(event)
    }
}
