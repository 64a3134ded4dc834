/*
 * Watches touches before the inherited matrix layout handles them. While a drag runs mostly
 * vertically, it turns off scrolling on the bound pager layout manager, and it turns scrolling
 * back on when the gesture ends or is cancelled. The down event records the start point that later
 * move events are measured against. Until bindLayoutManager is called, the toggling calls are
 * skipped.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.im.sdk.view.mediapreview.utils.ViewPagerLayoutManager
import kotlin.math.abs

class IMMatrixTouchEventLayout: IMMatrixLayout {
    private var startX = 0
    private var startY = 0

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var layoutManager: ViewPagerLayoutManager?=null

    fun bindLayoutManager(layoutManager: ViewPagerLayoutManager?) {
        this.layoutManager = layoutManager
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                // Horizontal travel is weighted by 1.5, so a move of 20 px across and 25 px down
                // gives 30 against 25 and leaves the pager enabled; only drags steeper than about
                // 1.5 to 1 lock it.
                val disX: Double = abs(endX - startX) * 1.5

                val disY: Int = abs(endY - startY)
                // A mostly vertical drag stops the pager from scrolling
                if(disX < disY) {
                    layoutManager?.setScrollEnable(false)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startY = 0
                startY = 0
                // Scrolling is re-enabled on every up or cancel, so a lock set in one gesture does
                // not carry into the next.
                layoutManager?.setScrollEnable(true)
            }

        }
        // Events always go on to the parent layout; this method only observes them and never
        // consumes them.
        return super.dispatchTouchEvent(ev)
    }

}
