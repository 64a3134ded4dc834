/*
 * Maps message send states to the integers stored for a message, and status turns a stored integer
 * back into its state.
 */
package com.im.sdk.db.constant

// 消息发送状态（存于 im_message.status）
enum class IMMessageStatus(private val value: Int) {
    Sending(0), //发送中
    Sent(1), //已发送
    Send_Failure(2), //发送失败
    Readed(3); //已读

    fun value() = value

    companion object {
        /**
         * Returns null for an integer that matches no state, for example 4.
         */
        fun status(value: Int): IMMessageStatus? = entries.firstOrNull { it.value == value }
    }
}
