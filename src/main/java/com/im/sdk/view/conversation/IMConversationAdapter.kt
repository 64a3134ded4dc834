/*
 * Binds conversation list rows. Each row holds both a conversation view and a folder view, and
 * convert shows exactly one of them: the folder view when the item's type is 3, otherwise the
 * conversation view. The chosen view receives the view model's SDK context, OSS and UI setting,
 * and conversations also get the delegate. Partial rebinds copy marker, subtitle and mute values
 * from Bundle payloads into the item and then do a full bind. Items that are not IMConversationVo
 * are skipped in both paths.
 */
package com.im.sdk.view.conversation

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.im.sdk.R
import com.im.sdk.view.IMConversationViewModel
import com.im.sdk.view.KEY_IS_MUTE
import com.im.sdk.view.KEY_USER_MARK
import com.im.sdk.view.KEY_USER_SUBTITLE
import com.im.sdk.view.vo.IMConversationVo

/**
 * 会话列表的 adapter：普通会话用 IMItemConversationView，文件夹（type 3）用 IMItemFolderView
 */
internal class IMConversationAdapter(private val vm: IMConversationViewModel) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_im_conversation_view) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Both stubs are inflated once, when the holder is created, so convert can find
        // R.id.conversation and R.id.folder in every recycled row. A ViewStub can only be inflated
        // once, so moving this into convert would fail on the second bind.
        viewHolder.getView<ViewStub>(R.id.stubConversation).inflate()
        viewHolder.getView<ViewStub>(R.id.stubFolder).inflate()
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val vo = item as? IMConversationVo ?: return
        val isFolder = vo.type == 3
        val conversation = holder.getView<IMItemConversationView>(R.id.conversation)
        val folder = holder.getView<IMItemFolderView>(R.id.folder)
        conversation.visibility = if (isFolder) View.GONE else View.VISIBLE
        (folder.parent as View).visibility = if (isFolder) View.VISIBLE else View.GONE
        if (isFolder) {
            folder.setFolder(vo, vm.imSdk.imContext, vm.imSdk.mOss, vm.imUiSetting)
        } else {
            conversation.setConversation(vo, vm.imSdk.imContext, vm.imSdk.mOss, vm.imUiSetting, vm.imDelegate)
        }
    }

    // 局部刷新：先把 payload 里的新值写回会话，再重绘这一项
    override fun convert(holder: BaseViewHolder, item: Any?, payloads: List<Any>) {
        val vo = item as? IMConversationVo ?: return
        // Only Bundle payloads are read, and they are applied in order, so a later bundle
        // overrides an earlier one for the same key. A key missing from a bundle leaves the item's
        // current value untouched.
        payloads.filterIsInstance<Bundle>().forEach {
            if (it.containsKey(KEY_USER_MARK)) vo.marker = it.getString(KEY_USER_MARK)
            if (it.containsKey(KEY_USER_SUBTITLE)) vo.subName = it.getString(KEY_USER_SUBTITLE)
            if (it.containsKey(KEY_IS_MUTE)) vo.isMute = it.getBoolean(KEY_IS_MUTE)
        }
        // The item has been updated in place, so a full bind redraws the whole row from it.
        convert(holder, vo)
    }
}
