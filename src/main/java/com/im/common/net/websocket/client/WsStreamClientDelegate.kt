/*
 * Contract for a socket client: initWebSocket takes host and shared listener map, then connect and
 * close.
 */
package com.im.common.net.websocket.client

import com.im.common.net.websocket.IReceiveMessageImpl

import java.util.HashMap

interface WsStreamClientDelegate {

    fun initWebSocket(
        host: String,
        iReceiveMessageImpMap: HashMap<String, IReceiveMessageImpl>
    ): WsStreamClientDelegate

    fun connect()

    fun close()

}
