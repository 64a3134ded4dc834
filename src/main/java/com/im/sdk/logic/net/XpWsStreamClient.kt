/*
 * Wraps a ClientKt stream as a WsStreamClientDelegate and connects it on a shared IO coroutine
 * scope. initWebSocket must run first: it stores the receivers and registers the push and
 * peer-closed handlers. Each push is decoded as UTF-8 and passed to every receiver. isConnect is
 * shared by connect and the reconnect handler, so a post-login sync runs only on the first success
 * after a drop.
 */
package com.im.sdk.logic.net

import com.im.common.net.ResponseResult
import com.im.common.net.stream.stream.ClientKt
import com.im.common.net.stream.stream.OnPeerClosed
import com.im.common.net.stream.stream.OnPush
import com.im.common.net.websocket.IReceiveMessageImpl
import com.im.common.net.websocket.client.WsStreamClientDelegate
import com.im.sdk.IMSdk
import com.im.sdk.api.Conn
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.logic.IMLoginLogic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class XpWsStreamClient(private val client: ClientKt?, internal val imSdk: IMSdk) : WsStreamClientDelegate {
    private var iReceiveMessageImpMap: HashMap<String, IReceiveMessageImpl> = HashMap()
    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    internal var isConnect = false

    override fun initWebSocket(
        host: String, iReceiveMessageImpMap: HashMap<String, IReceiveMessageImpl>
    ): WsStreamClientDelegate {
        this.iReceiveMessageImpMap = iReceiveMessageImpMap

        client?.OnPush {
            for ((_, impl) in this.iReceiveMessageImpMap) {
                val text = it.toString(Charsets.UTF_8)
                impl.onMessage(text)
            }
        }

        // Reconnect after the peer closes, but only while a user is logged in
        client?.OnPeerClosed {
            scope.launch(Dispatchers.IO) {
                val userId = getShareUserId(imSdk.imContext)
                if (userId.isEmpty()) return@launch

                // Clearing the flag first lets the next successful connect run syncByNet again;
                // without it, a reconnect would skip the sync.
                isConnect = false
                connect()
            }
        }

        return this
    }


    override fun connect() {
        scope.launch(Dispatchers.IO) {
            val result = Conn.execute(imSdk.imContext)
            if (result is ResponseResult.Success) {
                // A second success while still marked connected returns early, so overlapping
                // connect calls do not sync twice.
                if (isConnect) {
                    return@launch
                }
                isConnect = true
                IMLoginLogic.getInstance().syncByNet(imSdk)
            }
        }

    }

    override fun close() {

    }
}
