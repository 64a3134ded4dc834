/*
 * Base adapter for a ViewPager where each page is a single View supplied by the subclass.
 * instantiateItem adds that view to the container and returns the view itself as the page key. So
 * isViewFromObject compares by identity, and destroyItem removes the key as a View. Subclasses
 * still provide getCount.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** 每页一个View的ViewPager适配器 */
abstract class RPagerAdapter : PagerAdapter() {
    abstract fun getItemView(container: ViewGroup, position: Int): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any = getItemView(container, position).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
