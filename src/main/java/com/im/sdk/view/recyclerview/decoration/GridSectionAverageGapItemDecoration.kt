/*
 * Offsets for a GridLayoutManager list in which any item spanning the full row is a section header
 * and gets no offsets. The items between headers form a section: its first row gets top padding,
 * its last row gets bottom padding, and its columns get side offsets that leave every cell the
 * same width.
 */
package com.im.sdk.view.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.view.ext.dpToPx

/**
 * 分组网格：组头占满一行，组内各列宽度均分间距（单位 dp）
 */
class GridSectionAverageGapItemDecoration(
    private val gapHorizontalDp: Float,
    private val gapVerticalDp: Float,
    private val sectionEdgeHPaddingDp: Float,
    private val sectionEdgeVPaddingDp: Float,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lm = parent.layoutManager as? GridLayoutManager ?: return
        val pos = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: return
        val n = lm.spanCount
        val lookup = lm.spanSizeLookup
        if (pos == RecyclerView.NO_POSITION || lookup.getSpanSize(pos) == n) return // 组头
        var start = pos
        // Both scans walk to the section's bounds, so the cost per item grows with section length.
        while (start > 0 && lookup.getSpanSize(start - 1) != n) start--
        var end = pos
        while (end + 1 < count && lookup.getSpanSize(end + 1) != n) end++
        val index = pos - start
        val gapH = dpToPx(gapHorizontalDp)
        val edgeH = dpToPx(sectionEdgeHPaddingDp)
        val edgeV = dpToPx(sectionEdgeVPaddingDp)
        // Example in pixels with n 3, edgeH 16, gapH 8: each is 16. Columns get left/right 16/0,
        // 8/8 and 0/16, so both gaps are 8 and both edges are 16. Integer division can drop a
        // remainder. The column is index % n, which holds when every section item spans one
        // column.
        val each = (2 * edgeH + (n - 1) * gapH) / n // 每项左右偏移之和
        outRect.left = edgeH + index % n * (gapH - each)
        outRect.right = each - outRect.left
        outRect.top = if (index < n) edgeV else dpToPx(gapVerticalDp)
        // The last row is the row of the last index (end - start). With 7 items and n 3, index 6
        // is on row 2 and gets the bottom padding.
        outRect.bottom = if (index / n == (end - start) / n) edgeV else 0
    }
}
