/*
 * Boots the SDK against a local stub server the way a host app would, for tests that need a
 * logged-in user. Building an instance first resets static state left by earlier tests, then
 * starts the stub. start() registers the user on the stub if needed, builds the SDK and installs a
 * delegate that appends callback strings to calls and messages to received. It then passes the
 * auth code, calls initUser and polls until the status is the init-success one. close() stops the
 * socket, releases the SDK and its OSS, and shuts the stub, so each test must call it.
 */
package com.im.sdk

import android.os.Environment
import android.os.Looper
import com.im.common.IMConfig
import com.im.common.IMEnvironmentType
import com.im.sdk.config.LoginError
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.logic.vo.IMReceiveMessageInfo
import com.im.sdk.view.status.IMSdkInitSuccessStatus
import com.im.stub.server.StubServer
import androidx.work.testing.WorkManagerTestInitHelper
import com.im.common.oss.db.dao.IMFileUploadDbManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 测试共用的启动（同宿主 App）: 起服务端替身, IMSdk.getInstance, setDelegate（记下回调）, setAuthCode, initUser,
 * 等到初始化成功。stream = true 用 apiHost/apiPort 的 stream 模式，否则 HTTP shortApiHost + websocket。
 */
class TestStart(val ak: String = "test-ak", env: String = "dev", val stream: Boolean = false) {
    /**
     * Init blocks and property initializers run in declaration order, so the statics are reset
     * before the stub server on the next line is started.
     */
    init { freshStatics() }
    val server = StubServer(ak, env).start()
    /** 回调记录: "authCodeExpire(auid, code)", "onError(code)", ... */
    val calls = CopyOnWriteArrayList<String>()
    val received = CopyOnWriteArrayList<IMReceiveMessageInfo>()
    lateinit var sdk: IMSdk

    /**
     * This is evaluated as start()'s default argument, so it reads the hosts and port of the stub
     * that is already running.
     */
    fun config(env: IMEnvironmentType = IMEnvironmentType.ALPHA) =
        if (stream) IMConfig(env, server.streamHost, server.streamPort, false, "device-1")
        else IMConfig(env, server.httpHost, server.wsHost, "device-1")

    /** 建 SDK 并登录（替身上没有这个用户时按 code 建）；wait = false 时不等成功（登录失败的用例） */
    fun start(auid: String = "alice", code: String = "code-a", config: IMConfig = config(), wait: Boolean = true): IMSdk {
        // When auid is already known to the stub, the stub user call is skipped and the existing
        // user is left as it is.
        if (auid !in server.users) server.user(auid, code)
        sdk = IMSdk.getInstance(RuntimeEnvironment.getApplication(), ak, config)
        sdk.setDelegate(object : IMSdk.IMDelegateImpl() {
            override fun authCodeExpire(auid: String, code: LoginError) { calls += "authCodeExpire($auid, $code)" }
            override fun onShowUserinfo(datas: List<IMShowUserinfo>) {}
            override fun onShowConversationInfo(aChatIds: List<String>) {}
            override fun onConversationDeleted(aChatId: String) { calls += "onConversationDeleted($aChatId)" }
            override fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>) { received += messageInfoList }
            override fun onError(code: String) { calls += "onError($code)" }
        })
        // The delegate and auth code are set before initUser, so both are in place when the login
        // it starts runs.
        sdk.setAuthCode(code)
        sdk.initUser(auid)
        // With wait = false nothing is checked here; login-failure tests look at calls instead.
        if (wait) assertTrue("login", waitFor { sdk.status is IMSdkInitSuccessStatus })
        return sdk
    }

    fun close() {
        // The isInitialized check covers tests where start() never ran; the OSS release is run
        // inside runBlocking.
        if (::sdk.isInitialized) { sdk.mWebSocketManager?.close(); sdk.release(); kotlinx.coroutines.runBlocking { sdk.mOss?.release() } }
        // runCatching keeps a failing stub shutdown from failing the teardown.
        runCatching { server.close() }
    }

    companion object {
        /**
         * 上一测试留下的静态状态: Robolectric 在测试之间清空主 Looper 的队列，EventBus 默认实例的主线程投递者若正等着
         * 一条被清掉的消息，就再不投递 (MAIN 线程的事件如上传进度永远到不了)；旧的订阅者也指向已关掉的替身。换一个新实例。
         * 上传记录 (静态) 清空。WorkManager 在这里没有清单里的 provider，用测试版初始化 (日志定时上传要用)。
         */
        fun freshStatics() {
            // Reflection nulls EventBus's static default instance, so the next
            // EventBus.getDefault() builds a fresh one with no old subscribers.
            val f = EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }
            f.set(null, null)
            // 上传记录按内容命名的对象键: 上一测试的"已上传"不算在新替身上
            IMFileUploadDbManager.INSTANCE.uploadProgressMap.clear()
            // 缓存、图片目录在外部存储下（未挂载时是根目录）
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            // Needs the application from Robolectric, so it only works inside a Robolectric test.
            WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        }

        /** 等到 done，期间让主线程的 Looper 跑完 */
        fun waitFor(ms: Long = 30_000, done: () -> Boolean): Boolean {
            // Polls until done or until ms elapse, idling the main looper each round so queued
            // main-thread work runs, then sleeping 20 ms; with ms = 100 that is about five rounds.
            val end = System.currentTimeMillis() + ms
            // The condition is checked again after the loop, so a condition that turns true during
            // the last sleep still counts as success.
            while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            return done()
        }
    }
}
