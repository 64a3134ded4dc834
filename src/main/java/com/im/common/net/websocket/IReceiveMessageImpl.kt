/*
 * A no-op base for IReceiveMessage, so subclasses override only the connection and message
 * callbacks they need.
 */
package com.im.common.net.websocket

/**
 * 长连接消息监听, 按需重写
 */
open class IReceiveMessageImpl : IReceiveMessage {
    override fun onConnecting() = Unit

    override fun onConnectSuccess() = Unit

    override fun onConnectFailed() = Unit

    override fun onClose() = Unit

    override fun onMessage(content: String) = Unit
}
