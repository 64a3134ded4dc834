/*
 * A popup menu that lists action rows in a RecyclerView, each with text, a colour and a right-side
 * icon. Tapping a row runs that row's callback and then closes the popup. The constructor only
 * inflates the layout and sets it as content. Width, adapter, row binder, dividers, rounded
 * clipping and the click handler are all set up in setData, so the popup shows no rows until
 * setData has been called.
 */
package com.im.sdk.view.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.im.sdk.R
import com.im.sdk.databinding.DialogChatMessageMoreBinding
import com.im.sdk.databinding.ItemChatMessagePopBinding
import com.im.sdk.logic.extensions.addVerticalItemDecoration
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.setDrawableRight
import com.im.sdk.view.ext.setOutlineProvider
import razerdp.basepopup.BasePopupWindow

class ChatMessageMorePopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var mBinding: DialogChatMessageMoreBinding

    init {
        mBinding = DialogChatMessageMoreBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(mBinding.root)
    }

    private val mAdapter = BaseBinderAdapter()

    fun setData(list: List<ChatMessageMoreItemVo>) {
        // The width is 210 dp converted to pixels for the device's density, so the menu has the
        // same physical size on any screen.
        width = dpToPx(210f)

        mBinding.rvChatMessageMorePop.adapter = mAdapter
        mAdapter.addItemBinder(ChatMessageMoreItemVo::class.java, ChatInfoMorePopupItemBinder())
        mBinding.rvChatMessageMorePop.layoutManager = LinearLayoutManager(context)

        mBinding.rvChatMessageMorePop.addVerticalItemDecoration { _, _ ->
            ResourceUtils.getDrawable(R.drawable.decoration_chat_message_more_popup)
        }

        // The list is clipped to an outline with a 12 dp corner radius, converted to pixels.
        mBinding.rvChatMessageMorePop.setOutlineProvider(dpToPx(12f).toFloat())

        // A row whose item is not a ChatMessageMoreItemVo makes the handler return early, so the
        // popup stays open. A row with a null action still closes the popup.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as? ChatMessageMoreItemVo ?: return@setOnItemClickListener
            if (data.action != null) {
                data.action!!.invoke()
            }
            // The popup closes after the callback has run, so the callback runs while the popup is
            // still showing.
            dismiss()
        }
        mAdapter.setList(list)
    }

    inner class ChatInfoMorePopupItemBinder: QuickViewBindingItemBinder<ChatMessageMoreItemVo, ItemChatMessagePopBinding>() {
        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): ItemChatMessagePopBinding {
            return ItemChatMessagePopBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(
            holder: BinderVBHolder<ItemChatMessagePopBinding>,
            data: ChatMessageMoreItemVo
        ) {
            holder.viewBinding.tvChatInfoMoreAction.text = data.content
            // A textColor of 0 counts as unset and the default text colour is used. This means
            // fully transparent black can never be chosen as a row colour.
            if (data.textColor == 0) {
                holder.viewBinding.tvChatInfoMoreAction.setTextColor(getColor(R.color.text_0D1324))
            } else {
                holder.viewBinding.tvChatInfoMoreAction.setTextColor(data.textColor)
            }
            holder.viewBinding.tvChatInfoMoreAction.setDrawableRight(data.icon)
        }
    }

    /**
     * A mutable row model: the popup reads icon, content, textColor and action. actionType and the
     * ACTION_TYPE constants are not read anywhere in this popup; a click depends only on action.
     */
    class ChatMessageMoreItemVo {

        companion object {
            const val ACTION_TYPE_QUOTE = "action_type_quote"
            const val ACTION_TYPE_COPY = "action_type_copy"
            const val ACTION_TYPE_FORWARD = "action_type_forward"
            const val ACTION_TYPE_TRANSLATE = "action_type_translate"
            const val ACTION_TYPE_REPORT = "action_type_report"
            const val ACTION_TYPE_DELETE_ALL = "action_type_delete_all"
            const val ACTION_TYPE_DELETE = "action_type_delete"
            const val ACTION_TYPE_SELECT = "action_type_select"
        }

        @DrawableRes
        var icon: Int = 0
        var content: String = ""
        @ColorInt
        var textColor : Int = 0
        var actionType: String = ""

        var action: (() -> Unit)? = null
    }
}
