package com.im.common.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.im.common.net.config.Net
import com.im.common.net.config.RequestHeadersCallback
import com.im.common.oss.service.ApiBaseService
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class NetClientTest {
    data class Seq(val sequence: Long)

    private val type = GsonUtils.getType(BaseResponseEntity::class.java, Seq::class.java)
    private lateinit var server: HttpServer

    @Before
    fun start() {
        Utils.init(RuntimeEnvironment.getApplication())
        // 只认 token=good 且带公共头 ak 的请求, 否则回 401
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/userMaxSequence") { ex ->
                val ok = ex.requestHeaders.getFirst("token") == "good" && ex.requestHeaders.getFirst("ak") == "ak1"
                val body = (if (ok) """{"code":200,"msg":"","data":{"sequence":5}}""" else """{"code":401,"msg":"expired"}""").toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    @After
    fun stop() = server.stop(0)

    private fun net(token: String) = Net().apply {
        host = "http://127.0.0.1:${server.address.port}"
        this.token = token
        headerCallback = RequestHeadersCallback { ConcurrentHashMap(mapOf("ak" to "ak1")) }
    }

    @Test
    fun requestThroughOkhttpComesBackAsResponseResult() = runBlocking {
        val result = ApiBaseService.post<Seq>("{}", "/userMaxSequence", type, net("good"))
        assertEquals(5L, (result as ResponseResult.Success).value?.sequence)
    }

    @Test
    fun tokenErrorReachesThe401Delegate() = runBlocking {
        var told: Net? = null
        val net = net("old").apply { set401Delegate { told = it } }
        val result = NetClient.getInstance().apiCore<Seq>(net, "{}", "/userMaxSequence", type)
        assertEquals(401, (result as ResponseResult.Failure).throwable?.code)
        assertSame(net, told)
        assertTrue(net.mIs401)
    }
}
