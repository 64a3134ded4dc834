package com.im.sdk

import com.im.common.IMEnvironmentType
import com.im.sdk.TestStart.Companion.waitFor
import com.im.sdk.config.Config
import com.im.sdk.config.IMUiSetting
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.db.cache.getMapIconUrl
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.util.IMLanguageUtil
import com.im.sdk.view.status.IMSdkInitTokenErrorStatus
import com.im.sdk.view.status.StatusFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// 创建与配置 SDK、登录、会话失效与登出，都从 IMSdk.getInstance 起，对着服务端替身
@RunWith(RobolectricTestRunner::class)
class IMSdkStartTest {
    private var t: TestStart? = null

    @After
    fun stop() { t?.close() }

    /**
     * Turns the two callbacks of getNetStatus into a value: false from the first, true from the
     * second. It stays null only if neither fires before waitFor gives up.
     */
    private fun netStatus(sdk: IMSdk): Boolean? {
        var net: Boolean? = null
        sdk.getNetStatus({ net = false }, { net = true })
        waitFor { net != null }
        return net
    }

    @Test
    fun httpModeLogsInAndConnectsThePushChannel() {
        val t = TestStart().also { t = it }
        val sdk = t.start()
        val uid = t.server.uidOf("alice")
        assertEquals(uid, runBlocking { getShareUserId(sdk.imContext) })
        assertTrue("websocket", waitFor { t.server.conns.isNotEmpty() })
        assertEquals(true, netStatus(sdk))
    }

    @Test
    fun streamModeLogsIn() {
        val t = TestStart(stream = true).also { t = it }
        val sdk = t.start()
        assertEquals(true, netStatus(sdk))
        assertTrue("stream push", waitFor { t.server.conns.isNotEmpty() })
    }

    @Test
    fun settingsTakeEffectAndReleaseStops() {
        val t = TestStart().also { t = it }
        val sdk = t.start()
        val ui = IMUiSetting()
        sdk.setImUiSetting(ui)
        assertSame(ui, sdk.imUiSetting)
        sdk.setMapKey("map-key", "http://icon")
        assertEquals("map-key" to "http://icon", sdk.getMapKey() to getMapIconUrl())
        sdk.setDefaultAk("default-ak")
        assertEquals("room1", ChatId.create("room1", "default-ak"))
        // DEFAULT_AK is static, so it is reset here or later tests would build chat ids with it.
        Config.DEFAULT_AK = ""
        sdk.setCurrentLanguage(LanguageType.Turkish)
        assertTrue(IMLanguageUtil.isTurkey())
        // The null entry is dropped, so only "k" reaches the cache.
        sdk.setCacheSpace(mutableMapOf("k" to 1, "n" to null))
        assertEquals(mapOf<String, Any>("k" to 1), sdk.imContext.space.cache.toMap())
        sdk.release()
        assertFalse(sdk.scope.isActive)
        assertNull(sdk.imDelegate)
    }

    @Test
    fun wrongEnvRefusedOrMissingAuthCodeFailTheLogin() {
        // These logins are expected to fail, so wait = false makes start return without waiting
        // for success.
        val wrongEnv = TestStart().also { t = it }.start(config = t!!.config(IMEnvironmentType.PRO), wait = false)
        assertTrue("wrong env", waitFor { wrongEnv.status.value() == StatusFactory.FAIL })
        // Each case closes its own stub before the next TestStart replaces t. The last one is
        // closed by stop().
        t!!.close()
        val refused = TestStart().also { t = it; it.server.user("alice", "code-a") }.start(code = "wrong", wait = false)
        assertTrue("refused", waitFor { refused.status.value() == StatusFactory.FAIL })
        t!!.close()
        // 没有授权码: authCodeExpire(AUTHCODE_EMPTY)
        val noCode = TestStart().also { t = it }
        noCode.start(code = "", wait = false)
        assertTrue(waitFor { "authCodeExpire(alice, AUTHCODE_EMPTY)" in noCode.calls })
    }

    @Test
    fun aTokenTheServerForgotEndsInAuthCodeExpire() {
        val t = TestStart().also { t = it }
        val sdk = t.start()
        // Once the stub forgets the token, the next net check fails. That must end in the
        // TOKEN_EXPIRE callback and clear the stored user id.
        t.server.expire("alice")
        assertEquals(false, netStatus(sdk))
        assertTrue(waitFor { "authCodeExpire(alice, TOKEN_EXPIRE)" in t.calls })
        assertTrue(sdk.status is IMSdkInitTokenErrorStatus)
        assertEquals("", runBlocking { getShareUserId(sdk.imContext) })
    }

    @Test
    fun loginOutEndsTheSessionOnBothSides() {
        val t = TestStart().also { t = it }
        val sdk = t.start()
        // loginOut suspends, so async runs it off this thread and waitFor can keep idling the main
        // Looper until it completes.
        val done = GlobalScope.async { sdk.loginOut() }
        assertTrue(waitFor(30_000) { done.isCompleted }) // 前面的测试留下的日志上传可能占着 IO 线程
        assertTrue(t.server.tokens.values.none { it.first.auid == "alice" })
        assertTrue(sdk.status is IMSdkInitTokenErrorStatus)
        assertEquals("", runBlocking { getShareUserId(sdk.imContext) })
    }
}
