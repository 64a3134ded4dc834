package com.im.sdk.db.result

/**
 * lastMessageIndex defaults to -1, while the two max fields default to 0.
 */
data class IMConversationMessageResult(
    //会话id
    var chatId: String = "",
    // 会话id(数字表示)
    var aChatId: String = "",
    // 消息时间戳 毫秒
    var timeStamp: Long? = 0,
    // 最新的一条消息id
    var lastMid: String? = null,
    // 最新的一条消息index
    var lastMessageIndex: Long? = -1,
    // 会话内用户能够看到最新的消息index
    var maxMessageIndex: Long? = 0,
    // 会话内用户能够看到的最新的消息序号
    var maxMessageSequence: Long? = 0
)
