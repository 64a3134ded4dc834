/*
 * Retract action: it shows loading, asks the view model to retract this one message in the current
 * chat, and hides loading when the returned data emits.
 */
package com.im.sdk.view

import androidx.lifecycle.LifecycleOwner
import com.im.sdk.view.vo.IMMessageVo

/**
 * 撤回动作
 */
internal class ChatViewShowRetractDialogClosure2(
    private val chatView: ChatView,
    private val message: IMMessageVo,
) : Function0<Unit> {
    override fun invoke() {
        chatView.showLoading()
        // A null mid is sent as an empty id; when the view model exists, chatView.context must be
        // a LifecycleOwner or the cast throws.
        chatView.mChatInfoViewModel?.retractMessages(
            chatView.chatId,
            mutableListOf(message.mid ?: ""),
            chatView.imSdk.mOss,
            chatView.imSdk.imContext
        )?.observe(chatView.context as LifecycleOwner) {
            chatView.hideLoading()
        }
    }
}
