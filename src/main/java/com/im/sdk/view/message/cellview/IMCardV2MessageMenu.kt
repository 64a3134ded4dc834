/*
 * A vertical list view that shows the button items of a card message, one row per item. The init
 * block sets up a LinearLayoutManager, a binder adapter with a single binder for ButtonItem and a
 * thin themed divider. setData then hands the items to that adapter, and the inner binder inflates
 * and fills each row.
 */
package com.im.sdk.view.message.cellview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder.BinderVBHolder
import com.im.sdk.R
import com.im.sdk.databinding.ItemCardV2MessageMenuBinding
import com.im.sdk.logic.content.IMCardV2MessageContent
import com.im.sdk.logic.extensions.addVerticalItemDecoration
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.theme.IMThemeUtils

class IMCardV2MessageMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    val mAdapter: BaseBinderAdapter = BaseBinderAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        // Only ButtonItem has a binder registered, so every entry passed to setData is expected to
        // be a ButtonItem.
        mAdapter.addItemBinder(
            IMCardV2MessageContent.ButtonItem::class.java,
            IMCardV2MessageBinder()
        )
        adapter = mAdapter
        // The divider is 0.5dp high, takes its color from the current theme and is inset 12dp from
        // the left edge.
        addVerticalItemDecoration(
            color = IMThemeUtils.instance1.colorModel.chatDetailVerticalCardLineColor,
            size = getDimension(R.dimen.dp_0_5).toInt(),
            marginLeft = getDimension(R.dimen.dp_12).toInt(),
        )
    }

    /**
     * Replaces the adapter's items with list; an empty list leaves the menu with no rows.
     */
    fun setData(list: List<IMCardV2MessageContent.ButtonItem>) {
        mAdapter.setList(list)
    }

    /**
     * Inner class, so it can reach the enclosing view; it fills one row's title text and color
     * from a ButtonItem.
     */
    inner class IMCardV2MessageBinder :
        QuickViewBindingItemBinder<IMCardV2MessageContent.ButtonItem, ItemCardV2MessageMenuBinding>() {
        override fun convert(
            holder: BinderVBHolder<ItemCardV2MessageMenuBinding>,
            data: IMCardV2MessageContent.ButtonItem
        ) {
            holder.viewBinding.tvCardMessageV2MenuTitle.text = data.txt
            val enableColor = data.enableColor
            // A null enableColor falls back to the theme's option color; otherwise the string is
            // parsed, so "#FF0000" gives opaque red.
            if (enableColor == null) {
                holder.viewBinding.tvCardMessageV2MenuTitle.setTextColor(IMThemeUtils.instance1.colorModel.chatDetailVerticalCardOptionColor)
            } else {
                holder.viewBinding.tvCardMessageV2MenuTitle.setTextColor(ColorUtils.string2Int(enableColor))
            }
        }

        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): ItemCardV2MessageMenuBinding {
            // The row is not attached here, because the RecyclerView attaches it to parent itself.
            return ItemCardV2MessageMenuBinding.inflate(layoutInflater, parent, false)
        }
    }
}
