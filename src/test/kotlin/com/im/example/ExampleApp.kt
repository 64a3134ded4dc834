package com.im.example

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.im.common.IMConfig
import com.im.common.IMEnvironmentType
import com.im.sdk.IMSdk
import com.im.sdk.config.LoginError
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.view.status.IMSdkInitSuccessStatus
import com.im.stub.server.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// 宿主 App 的替身：起服务端替身，创建 SDK，登录一个用户，打印每一步的结果（mvn -B -o test -Dtest=Example*）
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    private fun waitFor(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return done()
    }

    @Test
    fun run() {
        com.im.sdk.TestStart.freshStatics()
        val server = StubServer(ak = "example-ak", env = "dev").start()
        server.user("alice", "code-a")
        println("server: http ${server.httpHost}, ws ${server.wsHost}, stream ${server.streamHost}:${server.streamPort}")
        val app = RuntimeEnvironment.getApplication()
        val sdk = IMSdk.getInstance(app, "example-ak", IMConfig(IMEnvironmentType.ALPHA, server.httpHost, server.wsHost, "device-1"))
        println("getInstance -> $sdk")
        sdk.setDelegate(object : IMSdk.IMDelegateImpl() {
            override fun authCodeExpire(auid: String, code: LoginError) = println("delegate authCodeExpire($auid, $code)")
            override fun onShowUserinfo(datas: List<IMShowUserinfo>) {}
            override fun onShowConversationInfo(aChatIds: List<String>) {}
            override fun onConversationDeleted(aChatId: String) {}
            override fun onError(code: String) = println("delegate onError($code)")
        })
        sdk.setAuthCode("code-a")
        sdk.initUser("alice")
        // 登录完成前的带 token 请求会走 401（登出），所以先等初始化状态成功，再问一次连接状态
        println("initUser(alice) -> init status success: ${waitFor { sdk.status is IMSdkInitSuccessStatus }}")
        var net: Boolean? = null
        sdk.getNetStatus({ net = false }, { net = true })
        waitFor { net != null }
        println("getNetStatus -> logged in: $net")
        sdk.release()
        server.close()
    }
}
