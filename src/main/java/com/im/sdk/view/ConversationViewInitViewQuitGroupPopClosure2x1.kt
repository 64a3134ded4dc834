/*
 * Callback that takes one Boolean. True deletes the conversation's draft and then the
 * conversation; false only hides it. In both cases the item is then removed from the conversation
 * adapter.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMConversationVo

internal class ConversationViewInitViewQuitGroupPopClosure2x1(
    private val view: ConversationView,
    private val item: Any?
) : (Boolean) -> Unit {
    override fun invoke(isDeleteMessage: Boolean) {
        if (isDeleteMessage) {
            // Draft deletion goes through the SDK directly, so it still runs when
            // mChatMessageViewModel is null.
            view.mIMConversationViewModel.imSdk.delDraftMessage((item as IMConversationVo).aChatId, false)
            view.mChatMessageViewModel?.delete(
                item,
                view.mIMConversationViewModel.imSdk.imContext,
                view.mIMConversationViewModel.imSdk.mOss,
                view.mIMConversationViewModel.imDelegate,
                view.mIMConversationViewModel.imUiSetting
            )
        } else {
            view.mChatMessageViewModel?.hide(
                item as IMConversationVo,
                view.mIMConversationViewModel.imSdk.imContext,
                view.mIMConversationViewModel.imUiSetting
            )
        }
        // This also runs when mChatMessageViewModel is null, so the row can leave the list even
        // though nothing was deleted or hidden.
        view.mConversationAdapter.remove(item)
    }
}
