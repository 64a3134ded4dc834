/*
 * Base for a list footer whose look follows an integer status; convert picks which abstract hook
 * to call when the holder binds.
 */
package com.im.sdk.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表底部"加载更多"视图；状态：1 默认 2 加载中 3 失败（点击重试） 4 没有更多
 */
abstract class IMILoadView {

    var loadMoreStatus = 1

    abstract fun getLayoutId(): Int

    abstract fun onLoading(view: View?)

    abstract fun onLoadEnd(view: View?)

    abstract fun onLoadFail(view: View?)

    abstract fun onLoadingComplete(view: View?)

    /**
     * Status 1 and any value other than 2, 3 or 4 fall through to onLoadingComplete.
     */
    fun convert(holder: RecyclerView.ViewHolder) = when (loadMoreStatus) {
        2 -> onLoading(holder.itemView)
        3 -> onLoadFail(holder.itemView)
        4 -> onLoadEnd(holder.itemView)
        else -> onLoadingComplete(holder.itemView)
    }
}
