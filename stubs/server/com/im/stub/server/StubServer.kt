// Stands in for the IM server's endpoints, in-process on 127.0.0.1: the JSON API over HTTP POST and the push websocket
// (okhttp3 MockWebServer with a Dispatcher), and the same API with its pushes over the stream protocol (a TCP server
// speaking the frames of stubs/lib/com/im/common/net/stream/stream/Stream.kt), and object storage over HTTP: the Aliyun
// OSS calls (put, multipart, get with x-oss-process resize and Range, head) on /<bucket>/<key>, the same put/get/head for
// S3 (path or host style), and the crop host GET /crop?key=<thumb>. State and API: ImState.kt.
// startS3() switches the bucket to provider "aws": the SDK then calls https://<bucket>.s3.<region>.amazonaws.com, which
// jdk.net.hosts.file (set by pom.xml for the test JVM) points at a TLS server of this stand-in, trusted by this JVM.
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
import okhttp3.HttpUrl
import okhttp3.internal.ws.RealWebSocket
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StubServer(ak: String = "test-ak", env: String = "dev") : ImState(ak, env), Closeable {
    private val local = InetAddress.getByName("127.0.0.1")
    private val http = MockWebServer()
    private val https = MockWebServer()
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

    /** 对象存储改为 aws: <bucket>.s3.<region>.amazonaws.com:443 → 本机 127.x.y.z 上的 TLS 服务 */
    fun startS3(): StubServer {
        provider = "aws"
        region = "us-east-1"
        val host = "$bucket.s3.$region.amazonaws.com"
        // 下载用的客户端不设 endpoint: 走全局域名 <bucket>.s3.amazonaws.com
        val global = "$bucket.s3.amazonaws.com"
        val ip = "127." + (1..3).joinToString(".") { (2..254).random().toString() }
        val cert = HeldCertificate.Builder().addSubjectAlternativeName(host).addSubjectAlternativeName(global).build()
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate).addPlatformTrustedCertificates().build()
        SSLContext.setDefault(trust.sslContext())
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.sslSocketFactory())
        // NetworkUtils.isAvailable (AWS 上传前的检查) 解析 www.baidu.com: 本机即"有网"
        File(System.getProperty("jdk.net.hosts.file")).appendText("\n$ip $host\n$ip $global\n127.0.0.1 www.baidu.com\n")
        https.useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false)
        https.dispatcher = http.dispatcher
        https.start(InetAddress.getByName(ip), 443)
        return this
    }

    override fun close() {
        https.shutdown()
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

                        override fun close() {
                            webSocket.close(1001, "dropped")
                        }

                        // MockWebServer 不给出套接字：关掉 websocket 的输出流即关掉套接字
                        override fun cut() = (RealWebSocket::class.java.getDeclaredField("streams")
                            .apply { isAccessible = true }.get(webSocket) as RealWebSocket.Streams).sink.close()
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
        return storage(r, url) ?: MockResponse().setResponseCode(404)
    }

    private val uploads = mutableMapOf<String, TreeMap<Int, ByteArray>>()

    /** 已开始送出的对象 GET 的键 */
    val gets = CopyOnWriteArrayList<String>()

    private fun xml(tag: String, vararg kv: Pair<String, String>) = MockResponse().setHeader("Content-Type", "application/xml")
        .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><$tag>" + kv.joinToString("") { "<${it.first}>${it.second}</${it.first}>" } + "</$tag>")

    /**
     * Upper-case hex in quotes, as OSS sends it; S3 sends the MD5 in lower-case, so the S3-style
     * answers here differ in case from S3's own.
     */
    private fun etag(b: ByteArray) = "\"" + MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02X".format(it) } + "\""

    @Synchronized
    private fun storage(r: RecordedRequest, url: HttpUrl): MockResponse? {
        if (url.encodedPath == "/crop") {
            // 缩略图名: <原对象>_<宽>_<高>_<裁剪类型><扩展名>
            val thumb = url.queryParameter("key").orEmpty()
            val m = Regex("^(.*)_(\\d+)_(\\d+)_\\d+(\\.\\w+)?$").find(thumb) ?: return MockResponse().setResponseCode(422)
            val (name, w, h, ext) = m.destructured
            val src = objects[name + ext] ?: return MockResponse().setResponseCode(422)
            objects[thumb] = resize(src, w.toInt(), h.toInt())
            return MockResponse()
        }
        val key = url.pathSegments.let { if (it.first() == bucket) it.drop(1) else it }.joinToString("/")
        if (key.isEmpty()) return null
        val q = url.queryParameterNames
        // This x-oss-request-id header goes on the S3-style answers too; S3 itself names its
        // request id header x-amz-request-id.
        val ok = MockResponse().setHeader("x-oss-request-id", UUID.randomUUID().toString())
        return when {
            r.method == "POST" && "uploads" in q -> UUID.randomUUID().toString().let { id ->
                uploads[id] = TreeMap()
                xml("InitiateMultipartUploadResult", "Bucket" to bucket, "Key" to key, "UploadId" to id)
            }
            // An unknown uploadId gets a bare 404 here; S3 and OSS answer with a NoSuchUpload XML
            // error body.
            r.method == "PUT" && "uploadId" in q -> bytes(r).let { b ->
                val parts = uploads[url.queryParameter("uploadId")] ?: return MockResponse().setResponseCode(404)
                parts[url.queryParameter("partNumber")!!.toInt()] = b
                ok.setHeader("ETag", etag(b))
            }
            r.method == "POST" && "uploadId" in q -> {
                // Every uploaded part is joined in part-number order, and the request body is
                // never read. S3 and OSS build the object only from the parts listed in that body.
                // For S3, the ETag of a multipart object is not the MD5 of the whole object; it
                // ends in a dash and the part count.
                val parts = uploads.remove(url.queryParameter("uploadId")) ?: return MockResponse().setResponseCode(404)
                val b = parts.values.fold(ByteArray(0)) { a, p -> a + p }
                objects[key] = b
                xml("CompleteMultipartUploadResult", "Location" to "$httpHost/$bucket/$key", "Bucket" to bucket, "Key" to key, "ETag" to etag(b))
            }
            r.method == "PUT" -> bytes(r).let { b -> objects[key] = b; ok.setHeader("ETag", etag(b)) }
            r.method == "GET" || r.method == "HEAD" -> {
                val whole = objects[key] ?: return if (r.method == "HEAD") MockResponse().setResponseCode(404)
                else xml("Error", "Code" to "NoSuchKey", "Message" to "The specified key does not exist.", "Key" to key).setResponseCode(404)
                // x-oss-process=image/resize,m_fill,w_100,h_100
                val size = Regex("w_(\\d+),h_(\\d+)").find(url.queryParameter("x-oss-process").orEmpty())?.destructured
                // The image is stretched to exactly w x h whatever the m_ mode, and it always
                // comes back as JPEG. OSS m_fill keeps the aspect ratio by scaling and then
                // cropping from the centre. OSS also keeps the source format unless a format
                // parameter asks for another.
                val b = size?.let { (w, h) -> resize(whole, w.toInt(), h.toInt()) } ?: whole
                // A suffix range such as bytes=-500 does not match this pattern, so the whole
                // object comes back with 200. S3 and OSS return the last 500 bytes with 206.
                val range = Regex("bytes=(\\d+)-(\\d*)").find(r.getHeader("Range").orEmpty())?.destructured
                val from = range?.component1()?.toInt() ?: 0
                val to = range?.component2()?.toIntOrNull()?.coerceAtMost(b.size - 1) ?: (b.size - 1)
                val part = b.copyOfRange(from, to + 1)
                ok.setHeader("ETag", etag(b)).setHeader("Content-Type", "application/octet-stream").apply {
                    if (range != null) setResponseCode(206).setHeader("Content-Range", "bytes $from-$to/${b.size}")
                    else setHeader("x-oss-hash-crc64ecma", crc64(b))
                    if (throttle > 0) throttleBody(throttle, 100, TimeUnit.MILLISECONDS)
                    if (r.method == "GET") setBody(Buffer().write(part)).also { gets += key } else setHeader("Content-Length", part.size)
                }
            }
            else -> null
        }
    }

    /** 请求体; S3 的 aws-chunked 体 (<十六进制长度>;chunk-signature=..\r\n<数据>\r\n ... 0;..) 解开 */
    private fun bytes(r: RecordedRequest): ByteArray {
        val b = r.body.readByteArray()
        // Chunk signatures are skipped here, not checked; S3 rejects a chunk whose signature does
        // not match.
        if (r.getHeader("x-amz-content-sha256") != "STREAMING-AWS4-HMAC-SHA256-PAYLOAD") return b
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < b.size) {
            val eol = (i until b.size - 1).first { b[it] == '\r'.code.toByte() && b[it + 1] == '\n'.code.toByte() }
            val n = String(b, i, eol - i).substringBefore(';').toInt(16)
            if (n == 0) break
            out.write(b, eol + 2, n)
            i = eol + 4 + n
        }
        return out.toByteArray()
    }

    /** OSS 的 CRC-64/ECMA-182 (无符号十进制) */
    private fun crc64(b: ByteArray): String {
        var c = -1L
        for (x in b) {
            c = c xor (x.toLong() and 0xff)
            repeat(8) { c = if (c and 1L != 0L) (c ushr 1) xor -0x3693a86a2878f0beL else c ushr 1 }
        }
        return java.lang.Long.toUnsignedString(c.inv())
    }

    /** 图片缩放到 w x h (不是图片则原样) */
    private fun resize(b: ByteArray, w: Int, h: Int): ByteArray {
        val src = runCatching { ImageIO.read(ByteArrayInputStream(b)) }.getOrNull() ?: return b
        val dst = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        dst.createGraphics().apply { drawImage(src, 0, 0, w, h, null); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(dst, "jpg", it) }.toByteArray()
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
                    override fun close() = s.close()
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
