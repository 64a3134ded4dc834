/*
 * A LinearLayoutManager that snaps one page at a time with a PagerSnapHelper and reports page
 * events to one listener. When a child attaches before any page is selected, the listener gets
 * onInitComplete. When scrolling settles on a new snap view, it gets onPageSelected. When a child
 * detaches, it gets onPageRelease, with the direction taken from the last scroll delta. The field
 * selected is shared by the layout and scroll callbacks so that each page is reported once per
 * arrival. setScrollEnable switches off scrolling in both axes.
 */
package com.im.sdk.view.mediapreview.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** 一次滑动一页的布局管理器，页面切换时回调 */
class ViewPagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    interface OnViewPagerListener {
        fun onInitComplete()
        fun onPageRelease(isNext: Boolean, position: Int)
        fun onPageSelected(position: Int, isBottom: Boolean)
        fun onLayoutComplete()
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    private var scrollEnable = true
    /**
     * The last scroll delta. A value of zero or more is reported as moving to the next page.
     */
    private var drift = 0
    /**
     * Stays NO_POSITION until the first page is reported. Both the init callback and the forced
     * selection after layout depend on that.
     */
    private var selected = RecyclerView.NO_POSITION

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: android.view.View) {
            // Fires when the attached child is the only one and no page has been selected yet.
            if (childCount == 1 && selected == RecyclerView.NO_POSITION) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: android.view.View) {
            // The direction is worked out from the delta of the most recent scroll step.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    fun setScrollEnable(enable: Boolean) {
        scrollEnable = enable
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // The snap helper is attached only when no fling listener is set, because
        // attachToRecyclerView throws if a different OnFlingListener is already present.
        if (view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        listener?.onLayoutComplete()
        // After the first layout, the idle handler is run directly so the first page is reported
        // without any scroll.
        if (selected == RecyclerView.NO_POSITION) onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // Settling again on the same page sends nothing.
        if (position == selected) return
        selected = position
        // isBottom marks the last item: with 5 items, only position 4.
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    /**
     * When disabled, both directions report false, so the list ignores scroll gestures.
     */
    override fun canScrollHorizontally() = scrollEnable && super.canScrollHorizontally()

    override fun canScrollVertically() = scrollEnable && super.canScrollVertically()

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Stored before delegating, so later detach callbacks see the direction of this step.
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
