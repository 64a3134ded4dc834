package com.im.common.net

import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.IMEnvironmentType
import com.im.common.db.DBQueue
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.im.common.net.config.Net
import com.im.common.oss.service.ApiBaseService
import com.im.common.oss.service.ApiNoTokenService
import com.im.stub.server.StubServer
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

@RunWith(RobolectricTestRunner::class)
class NetClientTest {
    private val type = GsonUtils.getType(BaseResponseEntity::class.java, JsonObject::class.java)
    private lateinit var server: StubServer

    @Before
    fun start() {
        Utils.init(RuntimeEnvironment.getApplication())
        server = StubServer().start().apply { user("alice", "code-a") }
    }

    @After
    fun stop() = server.close()

    // HTTP 模式 (OkhttpStreamClient): 登录拿 token, 再带 token 请求
    private fun loggedIn() = Net("test", IMContext<Unit, Unit>(space = IMContextSpace("test-ak", IMConfig(IMEnvironmentType.ALPHA, "", "", "d")), userDbQueue = DBQueue { }, shareDbQueue = DBQueue { })).apply {
        host = server.httpHost
        val login = runBlocking {
            ApiNoTokenService.post<JsonObject>("""{"auid":"alice","ak":"test-ak","authcode":"code-a","env":"dev"}""", "/login", type, this@apply)
        }
        token = (login as ResponseResult.Success).value?.get("token")?.asString
    }

    @Test
    fun requestThroughOkhttpComesBackAsResponseResult() = runBlocking {
        val result = ApiBaseService.post<JsonObject>("{}", "/userMaxSequence", type, loggedIn())
        assertTrue((result as ResponseResult.Success).value!!.has("sequence"))
    }

    @Test
    fun tokenErrorReachesThe401Delegate() = runBlocking {
        var told: Net? = null
        val net = loggedIn().apply { set401Delegate { told = it } }
        server.expire("alice")
        val result = NetClient.getInstance().apiCore<JsonObject>(net, "{}", "/userMaxSequence", type)
        assertEquals(401, (result as ResponseResult.Failure).throwable?.code)
        assertSame(net, told)
        assertTrue(net.mIs401)
    }
}
