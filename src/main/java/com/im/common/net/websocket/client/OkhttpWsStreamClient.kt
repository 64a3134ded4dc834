/*
 * Opens a WebSocket with OkHttp and fans every connection event and message out to all listeners
 * in the map shared by the caller. connect starts the handshake, and the listener from
 * createListener records the open socket and the connected flag. A non-101 open, or a failure
 * while the client still exists, leads to reconnect, which tears down both sockets, builds a new
 * client, waits a second and connects again. close sets the client to null first, which is how
 * onFailure tells a deliberate close from a dropped link.
 */
package com.im.common.net.websocket.client

import com.im.common.net.websocket.IReceiveMessageImpl

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class OkhttpWsStreamClient : WsStreamClientDelegate {


    private val maxNum = Int.MAX_VALUE

    private var connectNum = 0
    /**
     * One second, used as the pause before each reconnect attempt.
     */
    private val millis = TimeUnit.SECONDS.toMillis(1)
    private lateinit var request: Request
    /**
     * Set only once onOpen fires, so it stays null while a handshake is still pending.
     */
    private var mWebSocket: WebSocket? = null
    /**
     * The socket returned right away by newWebSocket, kept so reconnect can cancel a handshake
     * that never opened.
     */
    private var mRealWebSocket: WebSocket? = null
    private var iReceiveMessageImpMap = HashMap<String, IReceiveMessageImpl>()
    private var isConnect: Boolean = false
    private var wsURL = ""

    private var client: OkHttpClient? = null


    override fun initWebSocket(
        host: String,
        iReceiveMessageImpMap: HashMap<String, IReceiveMessageImpl>
    ): WsStreamClientDelegate {
        client = OkHttpClient.Builder().writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
        this.iReceiveMessageImpMap = iReceiveMessageImpMap
        this.wsURL = host
        request = Request.Builder().url(wsURL).build()
        return this@OkhttpWsStreamClient
    }

    override fun connect() {
        // Skips a second connection when a socket is already open and confirmed.
        if (isConnect()) {
            return
        }
        try {
            // newWebSocket returns at once; the outcome arrives later through onOpen or onFailure
            // on OkHttp's thread.
            mRealWebSocket = client?.newWebSocket(request, createListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun close() {
        // With the client null, onFailure stops calling reconnect.
        client = null
        if (mWebSocket != null) {
            mWebSocket?.cancel()
            mWebSocket?.close(1001, "The Client close connect")
        }
    }

    private fun reconnect() {
        try {
            if (connectNum <= maxNum) {
                if (mWebSocket != null) {
                    mWebSocket?.cancel()
                    mWebSocket?.close(1001, "The Client close connect")
                }
                if (mRealWebSocket != null) {
                    mRealWebSocket?.cancel()
                    mRealWebSocket?.close(1001, "The Client close connect")
                }
                // A fresh client replaces the old one, which also makes client non-null again
                // after close.
                client = null
                client = OkHttpClient.Builder().writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .pingInterval(30, TimeUnit.SECONDS)
                    .build()
                // Blocks the calling thread, here the OkHttp callback thread, for 1000 ms before
                // connecting.
                Thread.sleep(millis)
                connect()
                connectNum++
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }


    /**
     * 是否连接
     */
    private fun isConnect(): Boolean {
        // True only between an open with status 101 and the next closing, closed or failure
        // callback.
        return (mWebSocket != null) && isConnect
    }


    private fun createListener(): WebSocketListener {
        return object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                mWebSocket = webSocket
                // 101 is the Switching Protocols reply that completes a WebSocket handshake; any
                // other code triggers reconnect.
                isConnect = response.code == 101
                if (!isConnect) {
                    reconnect()
                } else {
                    // Resetting the count means each new outage starts retrying from zero.
                    connectNum = 0
                    iReceiveMessageImpMap.forEach {
                        it.value.onConnectSuccess()
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                iReceiveMessageImpMap.forEach {
                    it.value.onMessage(text)
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                iReceiveMessageImpMap.forEach {
                    // Binary frames are passed on as Base64 text, since listeners only accept
                    // strings.
                    it.value.onMessage(bytes.base64())

                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                mWebSocket = null
                isConnect = false
                iReceiveMessageImpMap.forEach {
                    it.value.onClose()
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                // Repeats the same reset and notification as onClosing.
                mWebSocket = null
                isConnect = false
                iReceiveMessageImpMap.forEach {
                    it.value.onClose()
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                // A null client means close was called, so no failure is reported and no reconnect
                // runs.
                if (client != null) {
                    isConnect = false
                    iReceiveMessageImpMap.forEach {
                        it.value.onConnectFailed()
                    }
                    reconnect()
                }
            }
        }
    }

}
