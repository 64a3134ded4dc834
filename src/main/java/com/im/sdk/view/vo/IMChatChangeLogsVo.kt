/*
 * Holds a chat id with its highest sequence number, and has a readable toString.
 */
package com.im.sdk.view.vo

class IMChatChangeLogsVo(
    var chatId: String = "",
    var maxSequence: Int = 0
) {
    override fun toString(): String {
        return "chatId: $chatId maxSequence: $maxSequence,"
    }
}
