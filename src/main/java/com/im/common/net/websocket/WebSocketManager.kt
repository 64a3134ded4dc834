/*
 * Keeps message listeners in one map and hands that same map to the client delegate, so listeners
 * added or removed after initWebSocket are still seen by the client. initWebSocket must run before
 * connect; otherwise wsClient is null and connect only reports onConnecting. Listeners tied to a
 * LifecycleOwner are dropped when that owner is destroyed, and close empties the map before
 * closing the client.
 */
package com.im.common.net.websocket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.im.common.net.websocket.client.WsStreamClientDelegate

import java.util.HashMap

class WebSocketManager : LifecycleEventObserver {



    companion object {
        private const val TAG = "WebSocketManager"
    }

    private var iReceiveMessageImpMap = HashMap<String, IReceiveMessageImpl>()

    private var defaultReceiveMessageKey = "default"

    private var wsClient: WsStreamClientDelegate? = null

    fun initWebSocket(host: String, wsStreamClient: WsStreamClientDelegate): WebSocketManager {
        // The delegate receives the map by reference, not a copy, so later changes to it reach the
        // client's callbacks.
        this.wsClient = wsStreamClient.initWebSocket(host, this.iReceiveMessageImpMap)
        return this@WebSocketManager
    }

    fun addListener(
        lifecycleOwner: LifecycleOwner? = null,
        iReceiveMessageImpl: IReceiveMessageImpl
    ): WebSocketManager {
        if (lifecycleOwner == null) {
            // Without an owner, a later listener replaces the earlier one under the same default
            // key.
            iReceiveMessageImpMap.put(defaultReceiveMessageKey, iReceiveMessageImpl)
        } else {
            val owner = lifecycleOwner?.apply {
                this.lifecycle.addObserver(this@WebSocketManager)
            }
            // The key is the owner's hash code as text, e.g. 12345 becomes "12345"; onStateChanged
            // rebuilds it the same way to find and remove the entry.
            val hashCodeKey = "${owner.hashCode()}"
            iReceiveMessageImpMap.put(hashCodeKey, iReceiveMessageImpl)
        }
        return this@WebSocketManager
    }

    fun connect(
    ) {
        iReceiveMessageImpMap.forEach {
            it.value.onConnecting()
        }

        wsClient?.connect()
    }

    fun close() {
        // Clearing first means the client's close callbacks find no listeners to notify.
        iReceiveMessageImpMap.clear()
        wsClient?.close()
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (iReceiveMessageImpMap.keys.contains("${source.hashCode()}")) {
                iReceiveMessageImpMap.remove("${source.hashCode()}")
            }
        }

    }


}
