package com.im.sdk.view

/** Forwards card content updates to [delegate] together with the view's chat id. */
class ChatViewSetChatDelegateClosure internal constructor(
    val delegate: ChatView.ChatDelegate, private val chatView: ChatView
) : ChatView.OnUpdateCardMessageContentDelegate {
    override fun onUpdateCardMessageContent(amid: String, oldContent: String) {
        // aChatId is read at each call, so it tracks the view's current chat rather than the chat
        // at construction.
        delegate.onUpdateCardMessageContent(
            amid,
            chatView.aChatId,
            oldContent
        )
    }
}
