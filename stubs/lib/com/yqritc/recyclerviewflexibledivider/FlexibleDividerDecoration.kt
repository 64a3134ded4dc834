// Stands in for com.yqritc.recyclerviewflexibledivider (yqritc/RecyclerView-FlexibleDivider, not on Maven Central):
// divider lines between RecyclerView items, colour/drawable/size/margins/visibility per position; only the members
// the SDK calls.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

abstract class FlexibleDividerDecoration(b: Builder<*>) : RecyclerView.ItemDecoration() {
    fun interface VisibilityProvider { fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean }
    fun interface ColorProvider { fun dividerColor(position: Int, parent: RecyclerView): Int }
    fun interface SizeProvider { fun dividerSize(position: Int, parent: RecyclerView): Int }
    fun interface DrawableProvider { fun drawableProvider(position: Int, parent: RecyclerView): Drawable }

    private val visibility = b.visibility
    private val drawable = b.drawableP ?: b.colorP?.let { c -> DrawableProvider { p, r -> ColorDrawable(c.dividerColor(p, r)) } }
        ?: (b.drawable ?: ColorDrawable(b.color)).let { d -> DrawableProvider { _, _ -> d } }
    /**
     * Without a size provider every divider here is b.size thick, even when a drawable is set; the
     * library uses that drawable's intrinsic height or width instead.
     */
    private val size = b.sizeP ?: SizeProvider { _, _ -> b.size }
    protected val margin1 = b.margin1
    protected val margin2 = b.margin2
    private val showLast = b.showLast
    /** 画在子 view 内侧（不占额外间距） */
    protected val inside = b.inside

    /**
     * The last item is taken as itemCount - 1 only; the library also treats the whole last row of
     * a GridLayoutManager as last when deciding to hide its dividers.
     */
    private fun hidden(pos: Int, parent: RecyclerView) = pos == RecyclerView.NO_POSITION ||
        (!showLast && pos == (parent.adapter?.itemCount ?: 0) - 1) || visibility?.shouldHideDivider(pos, parent) == true

    /** 分割线位置（子 view 之后） */
    protected abstract fun bounds(child: View, size: Int): Rect

    protected abstract fun offsets(outRect: Rect, size: Int)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (!inside && !hidden(pos, parent)) offsets(outRect, size.dividerSize(pos, parent))
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (hidden(pos, parent)) continue
            drawable.drawableProvider(pos, parent).apply { bounds = bounds(child, size.dividerSize(pos, parent)) }.draw(c)
        }
    }

    @Suppress("UNCHECKED_CAST")
    abstract class Builder<T : Builder<T>>(protected val context: Context) {
        /**
         * With no colour or drawable set, this stub paints a fixed translucent black; the library
         * falls back to the theme's listDivider drawable.
         */
        internal var color = 0x1F000000
        internal var drawable: Drawable? = null
        internal var size = 2
        internal var margin1 = 0
        internal var margin2 = 0
        internal var showLast = false
        internal var inside = false
        internal var visibility: VisibilityProvider? = null
        internal var colorP: ColorProvider? = null
        internal var sizeP: SizeProvider? = null
        internal var drawableP: DrawableProvider? = null

        fun color(color: Int) = apply { this.color = color } as T
        fun drawable(id: Int) = apply { drawable = ContextCompat.getDrawable(context, id) } as T
        fun drawable(d: Drawable) = apply { drawable = d } as T
        fun size(size: Int) = apply { this.size = size } as T
        fun margin(m: Int) = margin(m, m)
        fun margin(m1: Int, m2: Int) = apply { margin1 = m1; margin2 = m2 } as T
        fun showLastDivider() = apply { showLast = true } as T
        fun positionInsideItem(inside: Boolean) = apply { this.inside = inside } as T
        fun visibilityProvider(p: VisibilityProvider) = apply { visibility = p } as T
        fun colorProvider(p: ColorProvider) = apply { colorP = p } as T
        fun sizeProvider(p: SizeProvider) = apply { sizeP = p } as T
        fun drawableProvider(p: DrawableProvider) = apply { drawableP = p } as T
    }
}

/** 横线：画在每项下方，margin 为左右边距 */
class HorizontalDividerItemDecoration(b: Builder) : FlexibleDividerDecoration(b) {
    override fun bounds(child: View, size: Int) = (if (inside) child.bottom - size else child.bottom).let { y -> Rect(child.left + margin1, y, child.right - margin2, y + size) }
    override fun offsets(outRect: Rect, size: Int) = outRect.set(0, 0, 0, size)
    class Builder(context: Context) : FlexibleDividerDecoration.Builder<Builder>(context) {
        fun build() = HorizontalDividerItemDecoration(this)
    }
}

/** 竖线：画在每项右侧，margin 为上下边距 */
class VerticalDividerItemDecoration(b: Builder) : FlexibleDividerDecoration(b) {
    override fun bounds(child: View, size: Int) = (if (inside) child.right - size else child.right).let { x -> Rect(x, child.top + margin1, x + size, child.bottom - margin2) }
    override fun offsets(outRect: Rect, size: Int) = outRect.set(0, 0, size, 0)
    class Builder(context: Context) : FlexibleDividerDecoration.Builder<Builder>(context) {
        fun build() = VerticalDividerItemDecoration(this)
    }
}
