// Stands in for the IM server's endpoints, in-process on 127.0.0.1: the JSON API over HTTP POST and the push websocket
// (okhttp3 MockWebServer with a Dispatcher), and the same API with its pushes over the stream protocol (a TCP server
// speaking the frames of stubs/lib/com/im/common/net/stream/stream/Stream.kt). State and API: ImState.kt.
// Start: val server = StubServer().start(); IMConfig gets server.httpHost + server.wsHost (HTTP mode) or
// server.streamHost + server.streamPort (stream mode); server.close() at the end.
package com.im.stub.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StubServer(ak: String = "test-ak", env: String = "dev") : ImState(ak, env), Closeable {
    private val local = InetAddress.getByName("127.0.0.1")
    private val http = MockWebServer()
    private val stream = ServerSocket(0, 50, local)
    private val sockets = CopyOnWriteArrayList<Socket>()
    private val gson = Gson()

    /** IMConfig.shortApiHost */
    val httpHost get() = "http://127.0.0.1:${http.port}"

    /** IMConfig.wsHost */
    val wsHost get() = "ws://127.0.0.1:${http.port}/ws"

    /** IMConfig.apiHost + apiPort */
    val streamHost = "127.0.0.1"
    val streamPort get() = stream.localPort

    override val baseUrl get() = httpHost

    fun start(): StubServer {
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
        http.start(local, 0)
        thread(isDaemon = true, name = "stub-stream") {
            while (!stream.isClosed) runCatching { stream.accept() }.getOrNull()?.let { s ->
                sockets.add(s)
                thread(isDaemon = true, name = "stub-stream-conn") { serve(s) }
            }
        }
        return this
    }

    override fun close() {
        stream.close()
        sockets.forEach { runCatching { it.close() } }
        http.shutdown()
    }

    private fun handle(r: RecordedRequest): MockResponse {
        val url = r.requestUrl ?: return MockResponse().setResponseCode(400)
        if (url.encodedPath == "/ws") {
            val token = url.queryParameter("token").orEmpty()
            if (userOfToken(token) == null) return MockResponse().setResponseCode(401)
            return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                var conn: PushConn? = null
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    conn = object : PushConn {
                        override val token = token
                        override fun push(text: String) {
                            webSocket.send(text)
                        }
                    }.also { connect(it) }
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    conn?.let { disconnect(it) }
                    webSocket.close(1000, null)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    conn?.let { disconnect(it) }
                }
            })
        }
        if (r.method == "POST" && url.encodedPath in PATHS + "/login" + "/startBucket")
            call(url.encodedPath, r.getHeader("token"), r.body.readUtf8())?.let {
                return MockResponse().setHeader("Content-Type", "application/json").setBody(it)
            }
        return MockResponse().setResponseCode(404)
    }

    private fun serve(s: Socket) {
        val out = DataOutputStream(s.getOutputStream())
        fun write(t: String, id: Long?, body: String) {
            val f = gson.toJson(mapOf("t" to t, "id" to id, "body" to Base64.getEncoder().encodeToString(body.toByteArray()))).toByteArray()
            synchronized(out) { out.writeInt(f.size); out.write(f); out.flush() }
        }
        var conn: PushConn? = null
        try {
            val input = DataInputStream(s.getInputStream().buffered())
            while (true) {
                val f = JsonParser.parseString(String(ByteArray(input.readInt()).also { input.readFully(it) })).asJsonObject
                val headers = f["headers"].asJsonObject
                val token = headers["token"]?.asString
                val path = "/" + headers["api"]?.asString
                val answer = call(path, token, String(Base64.getDecoder().decode(f["body"].asString)))
                    ?: gson.toJson(mapOf("code" to 404, "msg" to "no api $path"))
                // 带有效 token 的连接同时是该用户的推送通道
                if (conn == null && token != null && userOfToken(token) != null) conn = object : PushConn {
                    override val token: String = headers["token"].asString
                    override fun push(text: String) = write("push", null, text)
                }.also { connect(it) }
                write("res", f["id"].asLong, answer)
            }
        } catch (e: Exception) {
            // 连接关闭
        } finally {
            conn?.let { disconnect(it) }
            sockets.remove(s)
            runCatching { s.close() }
        }
    }
}
