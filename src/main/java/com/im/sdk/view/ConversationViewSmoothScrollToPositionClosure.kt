/*
 * Acts as a one-shot scroll listener that waits for the list to reach the idle state. At that
 * point it stores the layout manager and the visible item range into the shared references, where
 * the caller can read them. If the target row is on screen, it scrolls the list further so that
 * the row's top lines up with the top padding. It removes itself on that first idle state whether
 * or not the correction ran.
 */
package com.im.sdk.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicReference

/**
 * 滚动监听器：平滑滚动到目标位置
 */
class ConversationViewSmoothScrollToPositionClosure internal constructor(
    private val layoutManagerRef: AtomicReference<LinearLayoutManager?>,
    private val firstVisibleItemPositionRef: AtomicReference<Int?>,
    private val lastVisibleItemPositionRef: AtomicReference<Int?>,
    private val targetIndex: Int
) : RecyclerView.OnScrollListener() {

    /**
     * 当滚动状态发生变化时回调。
     * @param recyclerView 触发滚动的RecyclerView。
     * @param newState 新的滚动状态。
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManagerRef.set(recyclerView.layoutManager as LinearLayoutManager)
            firstVisibleItemPositionRef.set(
                (layoutManagerRef.get() as LinearLayoutManager).findFirstVisibleItemPosition()
            )
            lastVisibleItemPositionRef.set(
                (layoutManagerRef.get() as LinearLayoutManager).findLastVisibleItemPosition()
            )

            // Both bounds are inclusive, so a target exactly at the first or last visible position
            // still gets aligned.
            if ((firstVisibleItemPositionRef.get() as Int) <= targetIndex && targetIndex <= (lastVisibleItemPositionRef.get() as Int)) {
                val targetView =
                    (layoutManagerRef.get() as LinearLayoutManager).findViewByPosition(targetIndex)
                val top = targetView!!.top
                // For example, a row top of 340 px with paddingTop 20 gives a further smooth
                // scroll of 320 px; a negative value scrolls back up.
                val compensation = top - (layoutManagerRef.get() as LinearLayoutManager).paddingTop
                recyclerView.smoothScrollBy(0, compensation)
            }
            recyclerView.removeOnScrollListener(this)
        }
    }
}
