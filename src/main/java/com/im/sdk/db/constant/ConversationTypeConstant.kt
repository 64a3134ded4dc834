package com.im.sdk.db.constant

//会话类型

object ConversationTypeConstant {
    /**
     * Group is 0, so a zero type reads as a group chat.
     */
    const val TYPE_GROUP = 0 //群
    const val TYPE_SINGLE = 1 // 单聊
}
