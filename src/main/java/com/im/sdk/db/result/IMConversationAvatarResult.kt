/*
 * Carries a conversation's two ids and its group avatar, which may be null.
 */
package com.im.sdk.db.result

data class IMConversationAvatarResult(
    // 会话id
    var chatId: String = "",
    // 会话id(数字表示)
    var aChatId: String = "",
    // 群头像
    var avatar: String? = null
)
