/*
 * Base RecyclerView adapter for preview pages. Subclasses create holders and bind non-null items.
 * At construction the list is taken from the current preview strategy, or is empty when there is
 * no strategy or it returns null. setDatas replaces the list and refreshes everything.
 */
package com.im.sdk.view.mediapreview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.model.IMMediaVo

/** 预览分页适配器基类，数据默认取当前预览策略的列表 */
abstract class IMMediaBaseAdapter<VH : RecyclerView.ViewHolder?> : RecyclerView.Adapter<VH & Any>() {

    /**
     * Read once, when the adapter is built. Later changes in the strategy are seen only through
     * setDatas.
     */
    private var datas: List<IMMediaVo?> = MediaPreview.instance.strategy?.getMediaVos() ?: emptyList()

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH & Any

    abstract fun onBindView(holder: VH & Any, data: IMMediaVo, position: Int, size: Int)

    fun getData(position: Int): IMMediaVo? = datas.getOrNull(position)

    fun setDatas(list: List<IMMediaVo?>) {
        datas = list
        // The whole list is replaced, so a full data-set change is signalled instead of per-item
        // updates.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH & Any = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH & Any, position: Int) {
        // A null entry still takes a position and counts toward size, but onBindView is not called
        // for it.
        getData(position)?.let { onBindView(holder, it, position, itemCount) }
    }

    override fun getItemCount(): Int = datas.size
}
