// Stands in for com.gavin.com.library.PowerfulStickyDecoration (Gavin-ZYX/StickyDecoration, not on Maven Central):
// the sticky group-header decoration; only clearCache(), which the chat view calls after the list's data changes.
package com.gavin.com.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PowerfulStickyDecoration : RecyclerView.ItemDecoration() {
    private val headerCache = HashMap<Int, View>()

    /** 列表数据变了：丢掉缓存的分组头 */
    fun clearCache() = headerCache.clear()
}
