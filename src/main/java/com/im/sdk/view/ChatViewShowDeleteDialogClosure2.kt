/*
 * Deletes one message from the current chat. It shows a loading state, then asks the chat's view
 * model to delete the message's mid. Loading is hidden once the returned result emits.
 */
package com.im.sdk.view

import androidx.lifecycle.LifecycleOwner

import com.im.sdk.view.vo.IMMessageVo

internal class ChatViewShowDeleteDialogClosure2(
    private val chatView: ChatView,
    private val message: IMMessageVo
) : () -> Unit {
    override fun invoke() {
        chatView.showLoading()
        chatView.mChatInfoViewModel?.let { viewModel ->
            viewModel
                .deleteMessages(
                    chatView.chatId,
                    mutableListOf(message.mid ?: ""),
                    chatView.imSdk.mOss,
                    chatView.imSdk.imContext
                )?.observe(chatView.context as LifecycleOwner) {
                    // The observer is bound to the view's context, which must be a LifecycleOwner
                    // or the cast throws.
                    chatView.hideLoading()
                }
        }
    }
}
