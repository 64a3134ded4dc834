package com.im.sdk.logic.manager

import com.google.gson.JsonParser
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.IMSdk
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.id.MessageId
import com.im.sdk.logic.vo.IMMessageSearchResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

// 消息的各项作业：从 App 的启动（替身服务端上登录 alice，与 bob 单聊）走 IMSdk 的公开调用
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    private val t = JobStart()
    private val server get() = t.server
    private val sdk get() = t.sdk
    private val received get() = t.received
    private val failed get() = t.failed
    private fun start(before: JobStart.() -> Unit = {}) = t.start { t.before() }
    private fun bobSends(amid: String, text: String) = t.bobSends(amid, text)

    private fun contents(vararg amids: String): List<ChatMessageContentDto> = runBlocking { sdk.getMessageContents("ab", amids.toList()).orEmpty() }

    @After
    fun tearDown() = t.close()

    @Test
    fun sentTextReachesTheOtherMemberAndARefusalIsReported() {
        start()
        sdk.sendTextMessage("ab", "a1", "hello bob")
        val bob = server.users["bob"]!!
        assertTrue(waitFor { bob.inbox.any { it.msg.amid == "a1" } })
        assertEquals("hello bob", JsonParser.parseString(bob.inbox.single().msg.content).asJsonObject["text"].asString)
        assertTrue(waitFor { contents("a1").singleOrNull()?.status == 0 })
        sdk.sendTextMessage("no-such-chat", "a2", "lost")
        assertTrue(waitFor { failed.any { it.first == "a2" } })
    }

    @Test
    fun retractDeleteAndDisable() {
        start()
        sdk.sendTextMessage("ab", "a1", "to retract")
        sdk.sendTextMessage("ab", "a2", "to delete")
        val mine = { amid: String -> server.msgs[MessageId.create(amid, t.ak)] }
        assertTrue(waitFor { mine("a1") != null && mine("a2") != null && contents("a1", "a2").size == 2 })
        sdk.retractMessages(listOf("a1"))
        assertTrue(waitFor { mine("a1")!!.status and 1 == 1 })
        sdk.deleteMessages(listOf("a2"))
        val alice = server.users["alice"]!!
        assertTrue(waitFor { alice.inbox.first { it.msg.amid == "a2" }.status and 1 == 1 })
        assertTrue(waitFor { contents("a2").isEmpty() })
        bobSends("b1", "card")
        assertTrue(waitFor { contents("b1").isNotEmpty() })
        sdk.disableCardMessage("b1", mutableListOf("1"))
        assertTrue(waitFor { mine("b1")!!.status == 2 })
    }

    @Test
    fun draftsAreSetReadAndDeleted() {
        start()
        sdk.setNormalDraftMessage("half written", "ab", "d1")
        var draft = runBlocking { sdk.getDraftMessage("ab") }
        assertTrue(waitFor { draft = runBlocking { sdk.getDraftMessage("ab") }; draft != null })
        assertEquals("half written", draft!!.draftMessage?.textMessage?.toString())
        sdk.delDraftMessage("ab")
        assertTrue(waitFor { runBlocking { sdk.getDraftMessage("ab") } == null })
    }

}
