/*
 * Turns a vertical one-finger drag into a drag-to-close gesture. onInterceptTouchEvent takes over
 * the stream once the move is mostly vertical, beyond the touch slop, and no child under the
 * finger can scroll that way. onTouchEvent then moves and shrinks every child with the finger and
 * reports progress through onDrag. Progress is the vertical distance divided by the layout height.
 * On release, ACTION_UP with progress above 0.15 closes; otherwise the children animate back. The
 * dragging flag is the state shared by both handlers, and it is reset on each DOWN and on each UP
 * or CANCEL.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/** 下拉拖动关闭：竖向拖动时整体跟手缩小，松手超过阈值关闭，否则回弹 */
open class IMMatrixLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    var enableDrag = true
    /** 拖动进度 0..1 */
    var onDrag: ((Float) -> Unit)? = null
    /** 松手，true 为关闭 */
    var onDragEnd: ((Boolean) -> Unit)? = null
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /**
     * Hit-tests recursively from the top-most child (the last index) down, converting the point
     * into each child's coordinates including its scroll offset. It returns true as soon as any
     * visible view under the point can scroll in dir.
     */
    private fun canChildScroll(v: View, x: Float, y: Float, dir: Int): Boolean {
        if (v.canScrollVertically(dir)) return true
        if (v !is ViewGroup) return false
        for (i in v.childCount - 1 downTo 0) {
            val c = v.getChildAt(i)
            if (c.visibility == VISIBLE && x >= c.left && x < c.right && y >= c.top && y < c.bottom &&
                canChildScroll(c, x - c.left + c.scrollX, y - c.top + c.scrollY, dir)) return true
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                // Example with a slop of 24: dy 30 and dx 15 pass, since 30 > 22.5. dy 30 and dx
                // 25 fail, since 30 < 37.5. Dragging down checks direction -1, so a list under the
                // finger must be at its top before the drag starts.
                if (enableDrag && ev.pointerCount == 1 && abs(dy) > slop && abs(dy) > abs(ev.x - downX) * 1.5f &&
                    !canChildScroll(this, ev.x, ev.y, if (dy > 0) -1 else 1)) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without an active drag, only DOWN is claimed, so this view keeps receiving the rest of
        // the gesture.
        if (!dragging) return event.actionMasked == MotionEvent.ACTION_DOWN
        val dy = event.y - downY
        // Height is floored at 1 so an unlaid-out view does not divide by zero. For example,
        // height 2000 and dy -500 give progress 0.25.
        val progress = (abs(dy) / height.coerceAtLeast(1)).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until childCount) getChildAt(i).run {
                    translationX = event.x - downX
                    translationY = dy
                    // Scale falls linearly to one half at full progress; progress 0.25 gives
                    // 0.875.
                    scaleX = 1 - progress / 2
                    scaleY = 1 - progress / 2
                }
                onDrag?.invoke(progress)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // CANCEL never closes. UP needs progress above 0.15, which is more than 300 px on
                // a 2000 px layout.
                val close = event.actionMasked == MotionEvent.ACTION_UP && progress > 0.15f
                // Children are animated back only when not closing. When closing they stay where
                // they are for onDragEnd to handle.
                if (!close) for (i in 0 until childCount) getChildAt(i).animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).start()
                onDragEnd?.invoke(close)
            }
        }
        return true
    }
}
