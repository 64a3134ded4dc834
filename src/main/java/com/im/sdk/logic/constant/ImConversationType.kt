package com.im.sdk.logic.constant

/**
 * Conversation type codes; NORMAL covers both one-to-one and group chats.
 */
object ImConversationType{
    const val NORMAL = 1  //正常会话 包括单聊 群聊
    const val NOTIFICATION = 2  //通知会话 新的朋友通知 好友关系变更通知
    const val FOLDER = 3 //文件夹
}
