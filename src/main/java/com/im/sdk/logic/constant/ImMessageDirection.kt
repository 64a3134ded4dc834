/*
 * Maps message direction to a stored integer; direction returns null for any integer other than 0
 * or 1.
 */
package com.im.sdk.logic.constant

// 消息方向
enum class ImMessageDirection(private val value: Int) {
    Send(0), //发出
    Receive(1); //收到

    fun value() = value

    companion object {
        fun direction(value: Int): ImMessageDirection? = entries.firstOrNull { it.value == value }
    }
}
