package com.im.common.net.client

import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.IMEnvironmentType
import com.im.common.db.DBQueue
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.config.Net
import com.im.common.net.stream.stream.ClientKt
import com.im.common.net.stream.stream.Option_Kt
import com.im.common.oss.service.ApiBaseService
import com.im.common.oss.service.ApiNoTokenService
import com.im.stub.server.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XpHttpStreamClientTest {

    // XpHttpStreamClient 在主线程调用 Send: 测试线程一直驱动主线程 Looper 直到请求返回
    private fun <T> onMain(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return job.getCompleted()
    }

    @Test
    fun requestThroughTheStreamClientComesBackAsResponseResult() {
        Utils.init(RuntimeEnvironment.getApplication())
        val server = StubServer().start()
        server.user("alice", "code-a")
        try {
            val client = ClientKt(Option_Kt.Host(server.streamHost), Option_Kt.Port(server.streamPort))
            val net = Net("test", IMContext<Unit, Unit>(space = IMContextSpace("test-ak", IMConfig(IMEnvironmentType.ALPHA, "", "", "d")), userDbQueue = DBQueue { }, shareDbQueue = DBQueue { })).apply { streamClient = XpHttpStreamClient(client) }
            val type = GsonUtils.getType(BaseResponseEntity::class.java, JsonObject::class.java)
            val login = onMain {
                ApiNoTokenService.post<JsonObject>("""{"auid":"alice","ak":"test-ak","authcode":"code-a","env":"dev"}""", "/login", type, net)
            }
            net.token = (login as ResponseResult.Success).value?.get("token")?.asString
            val seq = onMain { ApiBaseService.post<JsonObject>("{}", "/userMaxSequence", type, net) }
            assertEquals(true, (seq as ResponseResult.Success).value?.has("sequence"))
        } finally {
            server.close()
        }
    }
}
