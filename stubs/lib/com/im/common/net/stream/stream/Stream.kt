// Stands in for the stream client library (com.im.common.net.stream.stream: ClientKt, Option_Kt, DurationKt, Send,
// StError, OnPush, OnPeerClosed), which is not served. Only the members the SDK calls. Wire: one TCP (or TLS)
// connection per ClientKt, opened on the first Send and reopened after a close; frames are a 4-byte big-endian length
// + UTF-8 JSON: {"t":"req","id":N,"headers":{..},"body":"<base64>"} → {"t":"res","id":N,"body":".."}; {"t":"push","body":".."}.
package com.im.common.net.stream.stream

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.thread

/** 时长, 单位微秒 */
class DurationKt(val value: Long)

class StError(val err: Any?, val isConnError: Boolean) {
    override fun toString() = err.toString()
}

class Option_Kt private constructor(internal val apply: (ClientKt) -> Unit) {
    companion object {
        fun Host(h: String) = Option_Kt { it.host = h }
        fun Port(p: Int) = Option_Kt { it.port = p }
        fun TLS() = Option_Kt { it.tls = true }
        fun ConnectTimeout(d: DurationKt) = Option_Kt { it.connectTimeout = d.value }
        fun RequestTimeout(d: DurationKt) = Option_Kt { it.requestTimeout = d.value }
    }
}

class ClientKt(vararg options: Option_Kt) {
    internal var host = "127.0.0.1"
    internal var port = 0
    internal var tls = false
    internal var connectTimeout = 0L
    internal var requestTimeout = 0L
    internal var onPush: ((ByteArray) -> Unit)? = null
    internal var onPeerClosed: (() -> Unit)? = null
    private val ids = AtomicLong()
    private var conn: Conn? = null

    private class Conn(val socket: Socket) {
        val out = DataOutputStream(socket.getOutputStream())
        val waiting = ConcurrentHashMap<Long, CompletableFuture<ByteArray>>()
    }

    init {
        options.forEach { o -> o.apply(this) }
    }

    @Synchronized
    private fun open(): Conn = conn ?: run {
        val plain = Socket()
        plain.connect(InetSocketAddress(host, port), (connectTimeout / 1000).toInt())
        val socket = if (tls) (SSLSocketFactory.getDefault() as SSLSocketFactory).createSocket(plain, host, port, true) else plain
        Conn(socket).also { c -> conn = c; thread(isDaemon = true, name = "stream-read") { read(c) } }
    }

    private fun read(c: Conn) {
        try {
            val input = DataInputStream(c.socket.getInputStream().buffered())
            while (true) {
                val frame = ByteArray(input.readInt()).also { input.readFully(it) }
                val f = JsonParser.parseString(String(frame, Charsets.UTF_8)).asJsonObject
                val body = Base64.getDecoder().decode(f["body"]?.asString ?: "")
                when (f["t"].asString) {
                    "res" -> c.waiting.remove(f["id"].asLong)?.complete(body)
                    "push" -> onPush?.invoke(body)
                }
            }
        } catch (e: Exception) {
            synchronized(this) { if (conn === c) conn = null }
            runCatching { c.socket.close() }
            c.waiting.values.forEach { it.completeExceptionally(IOException("peer closed", e)) }
            onPeerClosed?.invoke()
        }
    }

    internal fun send(body: ByteArray, headers: Map<String, String>): Pair<ByteArray?, StError?> {
        val id = ids.incrementAndGet()
        val answer = CompletableFuture<ByteArray>()
        val frame = JsonObject().apply {
            addProperty("t", "req")
            addProperty("id", id)
            add("headers", JsonObject().also { h -> headers.forEach { (k, v) -> h.addProperty(k, v) } })
            addProperty("body", Base64.getEncoder().encodeToString(body))
        }.toString().toByteArray(Charsets.UTF_8)
        val c = try {
            open().also { c ->
                c.waiting[id] = answer
                synchronized(c.out) { c.out.writeInt(frame.size); c.out.write(frame); c.out.flush() }
            }
        } catch (e: IOException) {
            synchronized(this) { conn?.let { runCatching { it.socket.close() } } }
            return null to StError(e, true)
        }
        return try {
            (if (requestTimeout > 0) answer.get(requestTimeout, TimeUnit.MICROSECONDS) else answer.get()) to null
        } catch (e: TimeoutException) {
            c.waiting.remove(id)
            null to StError(e, false)
        } catch (e: ExecutionException) {
            null to StError(e.cause, true)
        }
    }
}

fun ClientKt.OnPush(block: (ByteArray) -> Unit) {
    onPush = block
}

fun ClientKt.OnPeerClosed(block: () -> Unit) {
    onPeerClosed = block
}

/** 阻塞发送一个请求, 返回服务端的应答或错误 */
fun Send(client: ClientKt, body: ByteArray, headers: Map<String, String>): Pair<ByteArray?, StError?> =
    client.send(body, headers)
