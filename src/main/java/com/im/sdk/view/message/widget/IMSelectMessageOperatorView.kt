/*
 * A bottom action bar that inflates its delete and forward buttons into itself and passes each tap
 * to a listener supplied by the caller. The listener fields are read at tap time, so they can be
 * set at any point after construction. If no listener is set, a tap does nothing. Each button
 * keeps its own last-tap time, so a tap on one button never blocks the other.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.im.sdk.databinding.ChatImMessageBottomActionMenuBinding

class IMSelectMessageOperatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private var onDel: OnDelMessageClick? = null
    private var onForward: OnForwardMessageClick? = null

    private val mBinding: ChatImMessageBottomActionMenuBinding

    fun setOnDelMessageClick(click: OnDelMessageClick) {
        this.onDel = click
    }

    fun setOnForwardMessageClick(click: OnForwardMessageClick) {
        this.onForward = click
    }

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = ChatImMessageBottomActionMenuBinding.inflate(inflater, this, true)

        // Taps within 400 ms of the previous tap are ignored
        mBinding.deleteMessageBtn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 400L) {
                    onDel?.onDel()
                }
                // The time is stored even when the tap was ignored, so a run of quick taps stays
                // blocked until there is a gap of more than 400 ms. For example, taps at 5000,
                // 5300 and 5600 ms: only the first one fires, even though the third comes 600 ms
                // after it.
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        mBinding.forwardMessageBtn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 400L) {
                    onForward?.onForward()
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }

    interface OnDelMessageClick {
        fun onDel()
    }

    interface OnForwardMessageClick {
        fun onForward()
    }
}
