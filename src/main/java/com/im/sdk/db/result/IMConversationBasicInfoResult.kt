/*
 * Carries a conversation's two ids plus its name and avatar, both nullable.
 */
package com.im.sdk.db.result

data class IMConversationBasicInfoResult(
    // 会话id
    var chatId: String = "",
    // 会话id(数字表示)
    var aChatId: String = "",
    // 会话名
    var name: String? = null,
    // 头像
    var avatar: String? = null
)
