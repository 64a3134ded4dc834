/*
 * Callbacks for connection progress, success, failure, close and each incoming message.
 */
package com.im.common.net.websocket

interface IReceiveMessage {
    fun onConnecting()
    fun onConnectSuccess()
    fun onConnectFailed()
    fun onClose()
    fun onMessage(content: String)


}
