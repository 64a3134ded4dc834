/*
 * Joins chat id and uid with an underscore, e.g. "c1_u7".
 */
package com.im.sdk.id

/**
 *
 * 群聊成员Id
 *
 */
internal object GroupMemberId {

    private const val SEPARATOR = "_"

    fun create(chatId: String, uid: String): String {
        return chatId + SEPARATOR + uid
    }

}
