/*
 * Pairs a conversation id with its newest visible message index and sequence, both defaulting to
 * 0.
 */
package com.im.sdk.db.result

data class IMConversationMessageIndexResult(
    // 会话id
    var chatId: String = "",
    // 会话内用户能够看到最新的消息index
    var maxMessageIndex: Long? = 0,
    // 会话内用户能够看到的最新的消息序号
    var maxMessageSequence: Long? = 0
)
