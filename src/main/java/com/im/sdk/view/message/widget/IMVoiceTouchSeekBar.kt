/*
 * Keeps every touch to itself and hands it to SeekBar only once the finger moves sideways past the
 * touch slop. Release before that counts as a click. Holding for the long-press timeout without
 * dragging counts as a long click. After a long press the rest of the gesture is swallowed, so
 * neither a drag nor a click follows.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.abs

/**
 * 语音进度条：点击、长按交给外部处理，横向拖动才改变进度
 */
class IMVoiceTouchSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle,
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var clickListener: (() -> Unit)? = null
    private var longClickListener: (() -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var dragging = false
    private var longPressed = false
    private val longPressRunnable = Runnable {
        longPressed = true
        longClickListener?.invoke()
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun setLongClickListener(listener: () -> Unit) {
        longClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar takes no events, so no long press is ever posted.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                dragging = false
                longPressed = false
                // Keeps ancestors from intercepting the gesture while it is still being
                // classified.
                parent?.requestDisallowInterceptTouchEvent(true)
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                // Returning true on DOWN is what keeps MOVE and UP coming to this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> if (!dragging && !longPressed && abs(event.x - downX) > touchSlop) {
                // 开始拖动：补一个按下事件给 SeekBar
                dragging = true
                removeCallbacks(longPressRunnable)
                // SeekBar never saw the real DOWN, so a copy of this MOVE is relabelled as DOWN to
                // start its drag at the current finger position. The copy is then recycled.
                val down = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_DOWN }
                super.onTouchEvent(down)
                down.recycle()
            }

            MotionEvent.ACTION_UP -> {
                removeCallbacks(longPressRunnable)
                // A drag or an already fired long press suppresses the click.
                if (!dragging && !longPressed) clickListener?.invoke()
            }

            // Only the pending long press is cleared here; the flags reset on the next DOWN.
            MotionEvent.ACTION_CANCEL -> removeCallbacks(longPressRunnable)
        }
        // Once dragging, this event and every later one go to SeekBar, including the UP or CANCEL
        // that ends its drag. Otherwise the event is consumed here.
        return if (dragging) super.onTouchEvent(event) else true
    }
}
