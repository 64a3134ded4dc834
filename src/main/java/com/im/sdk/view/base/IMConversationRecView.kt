/*
 * RecyclerView that records raw touch coordinates in both onInterceptTouchEvent and
 * dispatchTouchEvent, which write the same four fields. Every MOVE overwrites the start point, so
 * on UP the distance runs from the last move event to the lift. In dispatchTouchEvent, an UP whose
 * vertical distance exceeds the horizontal one returns false and is not passed to super.
 * Interception only logs and keeps the default result.
 */
package com.im.sdk.view.base

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class IMConversationRecView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val TAG = "IMConversationRecView"

    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.rawX
                startY = ev.rawY
            }
            // Start is overwritten on each move; for example, a move at (100,500) then UP at
            // (110,530) gives distanceX 10 and distanceY 30.
            MotionEvent.ACTION_MOVE -> {
                startX = ev.rawX
                startY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                endX = ev.rawX
                endY = ev.rawY
                // 再次计算水平和垂直方向上的移动距离
                val distanceX = endX - startX
                val distanceY = endY - startY
                Log.d(
                    TAG,
                    "onInterceptTouchEvent() 1111111111111111 called with: startX = $startX startY = $startY endX = $endX endY = $endY"
                )
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.rawX
                startY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                startX = ev.rawX
                startY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                endX = ev.rawX
                endY = ev.rawY
                // 计算水平和垂直方向上的移动距离
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)
                Log.d(
                    TAG,
                    "dispatchTouchEvent() called with: \n distanceX = $distanceX \n distanceY = $distanceY \n startX = $startX startY = $startY endX = $endX endY = $endY"
                )

                // For the example above, 30 > 10, so the UP never reaches RecyclerView or its
                // children. Ties and mostly horizontal lifts go to super.
                if (abs(distanceY) > abs(distanceX)) {
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
