/*
 * Robolectric tests that run IMSdk's public calls against a JobStart test server, where alice is
 * signed in and chats with bob. They cover sending, read receipts, typing flags, retract, delete
 * and disable, drafts, offline sync and reconnects, pushes, every message kind, and search. Each
 * test calls start(), optionally with a block run inside t.start; messages bob sends in that block
 * are what the first sync must bring in. Checks read three places: the server's message store
 * (onServer), the local database row (local) and the SDK's content API (contents). Most results
 * arrive asynchronously, so each check is wrapped in waitFor.
 */
package com.im.sdk.logic.manager

import com.google.gson.JsonParser
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.ChannelResponse
import com.im.sdk.IMSdk
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.id.MessageId
import com.im.sdk.logic.vo.IMMessageSearchResult
import android.net.ConnectivityManager
import android.os.Parcel
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.constant.MessageDeleteStatus
import com.im.sdk.db.getIMDataBase
import com.im.sdk.dto.IMMomentInfo
import com.im.sdk.logic.content.AtMessagePartModel
import com.im.sdk.logic.content.AtPartType
import com.im.sdk.logic.content.IMMediaMessageContent
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.helper.IMHelper
import com.im.sdk.view.vo.ImForwardMidVo
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

// 消息的各项作业：从 App 的启动（替身服务端上登录 alice，与 bob 单聊）走 IMSdk 的公开调用
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    /**
     * Read only when t is first touched, so a test must set stream before its first use of t.
     */
    private var stream = false
    /**
     * Lazy so the stream flag can be chosen per test; tearDown checks isInitialized so that a
     * JobStart is never created only to be closed.
     */
    private val lazyStart = lazy { JobStart(stream = stream) }
    private val t by lazyStart
    private val server get() = t.server
    private val sdk get() = t.sdk
    private val failed get() = t.failed
    /**
     * The before block runs with t as its receiver, inside t.start.
     */
    private fun start(before: JobStart.() -> Unit = {}) = t.start { t.before() }
    private fun bobSends(amid: String, text: String, type: Int = 1, chatId: String = t.chat.id) = t.bobSends(amid, text, type, chatId)

    /**
     * Returns the SDK's contents for the given amids in chat ab, or an empty list when the call
     * returns null.
     */
    private fun contents(vararg amids: String): List<ChatMessageContentDto> = runBlocking { sdk.getMessageContents("ab", amids.toList()).orEmpty() }

    @After
    fun tearDown() { if (lazyStart.isInitialized()) t.close() }

    /**
     * Turns a callback-style search into a list. Every progress batch is appended, and either
     * onFinish or onError ends the wait, so an error yields whatever was found up to that point.
     */
    private fun <T> search(run: (IMSdk.ImSearchDelegate<T>) -> Unit): List<T> {
        val found = CopyOnWriteArrayList<T>()
        val done = AtomicBoolean()
        run(object : IMSdk.ImSearchDelegate<T> {
            override fun progress(index: Int, data: List<T>) { found += data }
            override fun onFinish() = done.set(true)
            override fun onError() = done.set(true)
        })
        assertTrue("search", waitFor { done.get() })
        return found
    }

    /**
     * Server and local rows are both keyed by MessageId.create(amid, t.ak), so the same amid finds
     * the same message on each side.
     */
    private fun onServer(amid: String) = server.msgs[MessageId.create(amid, t.ak)]
    private fun local(amid: String) = runBlocking { getIMDataBase(sdk.imContext.userDbQueue).messageDao().queryRawMessage(MessageId.create(amid, t.ak)) }
    /**
     * Passes once FINISH_RECEIVE_MSG has appeared among the sync states t has recorded.
     */
    private fun firstSyncDone() = assertTrue("sync", waitFor(30_000) { IMReceiveMessageStatus.FINISH_RECEIVE_MSG in t.syncStates })

    @Test
    fun sentTextReachesTheOtherMemberAndARefusalIsReported() {
        start()
        sdk.sendTextMessage("ab", "a1", "hello bob")
        val bob = server.users["bob"]!!
        assertTrue(waitFor { bob.inbox.any { it.msg.amid == "a1" } })
        // single() on bob's inbox also proves the message was delivered exactly once.
        assertEquals("hello bob", JsonParser.parseString(bob.inbox.single().msg.content).asJsonObject["text"].asString)
        assertTrue(waitFor { contents("a1").singleOrNull()?.status == 0 })
        // An unknown chat id is refused, and failed must record a2.
        sdk.sendTextMessage("no-such-chat", "a2", "lost")
        assertTrue(waitFor { failed.any { it.first == "a2" } })
    }

    @Test
    fun imReadMarksTheMessageReadAndSendsTheReceipt() {
        start()
        bobSends("b1", "read me")
        // readStatus is 0 when b1 arrives and must become 1 after imRead.
        assertTrue(waitFor { local("b1")?.readStatus == 0 })
        sdk.imRead("ab", listOf("b1"))
        assertTrue(waitFor { local("b1")?.readStatus == 1 })
        val mid = MessageId.create("b1", t.ak)
        // The receipt reaches bob as a type-82 message whose content contains the read message's
        // MessageId.
        assertTrue(waitFor { server.users["bob"]!!.inbox.any { it.msg.type == 82 && mid in it.msg.content } })
    }

    // bob 这边直接调服务端（同一进程里一次只能登录一个 SDK 用户：令牌按服务名全局存）
    @Test
    fun imInputFlagTellsWhoIsTyping() {
        start()
        // Calls imInputFlag and returns the auids from its first response. The bob check below
        // shows that null asks without changing alice's own flag.
        fun typing(flag: Boolean?): List<String>? {
            val answers = CopyOnWriteArrayList<ChannelResponse?>()
            sdk.imInputFlag("ab", flag) { answers += it }
            assertTrue(waitFor { answers.isNotEmpty() })
            return answers[0]?.auids
        }
        val bob = t.token("bob", "code-b")
        // bob calls /imInputFlag directly with his token; the default empty flag sends only the
        // chat id.
        fun bobAsks(flag: String = "") = JsonParser.parseString(server.call("/imInputFlag", bob, """{"chat_id":"${t.chat.id}"$flag}""")!!)
            .asJsonObject["data"].asJsonObject["auids"].toString()
        assertEquals(listOf<String>(), typing(true)) // 不含自己
        assertEquals("[\"alice\"]", bobAsks(""","flag":true"""))
        // bob flagged true, so alice's query now lists him.
        assertEquals(listOf("bob"), typing(null))
        typing(false)
        // alice's false cleared her flag, so bob's query now lists nobody.
        assertEquals("[]", bobAsks())
    }

    @Test
    fun retractDeleteAndDisable() {
        start()
        firstSyncDone()
        sdk.sendTextMessage("ab", "a1", "to retract")
        sdk.sendTextMessage("ab", "a2", "to delete")
        // 发送中的消息不撤回：等本地行已发出
        assertTrue(waitFor { listOf("a1", "a2").all { local(it)?.status == IMMessageStatus.Sent.value() } })
        sdk.retractMessages(listOf("a1"))
        // Retraction shows as bit 0 set in the server message's status.
        assertTrue(waitFor { onServer("a1")!!.status and 1 == 1 })
        sdk.deleteMessages(listOf("a2"))
        val alice = server.users["alice"]!!
        // Deletion is per user: the bit is set on alice's inbox entry, after which the content
        // disappears locally.
        assertTrue(waitFor { alice.inbox.first { it.msg.amid == "a2" }.status and 1 == 1 })
        assertTrue(waitFor { contents("a2").isEmpty() })
        bobSends("b1", "card")
        assertTrue(waitFor { contents("b1").isNotEmpty() })
        // Disables button "1" of bob's card; the server message's status must then be exactly 2.
        sdk.disableCardMessage("b1", mutableListOf("1"))
        assertTrue(waitFor { onServer("b1")!!.status == 2 })
    }

    @Test
    fun draftsAreSetReadAndDeleted() {
        start()
        sdk.setNormalDraftMessage("half written", "ab", "d1")
        var draft = runBlocking { sdk.getDraftMessage("ab") }
        // getDraftMessage is called again on each check, since the draft may be saved after
        // setNormalDraftMessage returns.
        assertTrue(waitFor { draft = runBlocking { sdk.getDraftMessage("ab") }; draft != null })
        assertEquals("half written", draft!!.draftMessage?.textMessage?.toString())
        sdk.delDraftMessage("ab")
        assertTrue(waitFor { runBlocking { sdk.getDraftMessage("ab") } == null })
    }


    @Test
    fun messagesSentWhileAwayArriveAfterLoginAndAfterReconnect() {
        start {
            bobSends("b1", "while away")
            // Types 18, 4 and 2 carry raw JSON content; the video and the image name bucket b9,
            // while the poster names none.
            t.bobSends("n1", "", 18, content = """{"temId":"t1"}""")
            t.bobSends("v1", "", 4, content = """{"objectId":"v.mp4","bucketId":"b9","poster":{"objectId":"p.jpg"}}""")
            t.bobSends("i1", "", 2, content = """{"objectId":"a.png","bucketId":"b9","width":4}""")
        }
        firstSyncDone()
        assertEquals("while away", contents("b1").single().messageContent.toString())
        // 不计未读的类型（模板通知）同步下来是已读；视频的封面没有自己的桶时用视频的桶
        assertEquals(1, local("n1")!!.readStatus)
        assertEquals("b9", (IMHelper.Instance.messageContentFromPayload(4, local("v1")!!.content) as IMVideoMediaMessageContent).poster!!.bucketId)
        // 图片、视频内容经 Parcel 传过，还带着对象键和桶
        for ((amid, type) in listOf("i1" to 2, "v1" to 4)) {
            val c = IMHelper.Instance.messageContentFromPayload(type, local(amid)!!.content) as IMMediaMessageContent
            // Writes the content to a Parcel, rewinds, and reads it back with the content class's
            // own loader, so its Parcelable code is exercised.
            val back = Parcel.obtain().run { writeParcelable(c, 0); setDataPosition(0); readParcelable<IMMediaMessageContent>(c.javaClass.classLoader)!! }
            assertEquals(c.objectId to "b9", back.objectId to back.bucketId)
        }
        // START_RECEIVE_MSG must also have been recorded, not only FINISH_RECEIVE_MSG.
        assertTrue(IMReceiveMessageStatus.START_RECEIVE_MSG in t.syncStates)
        // 服务端断开推送期间 bob 发的消息：网络恢复后重连并同步到
        server.drop("alice")
        bobSends("b2", "while offline")
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // 客户端可能还没发现连接已断（那时 connect() 不动作）：网络可用的通知每秒再来一次，直到重连上
        assertTrue(waitAgain({ shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) } }) {
            // Reconnected once the server holds a connection whose token belongs to alice.
            server.conns.any { server.userOfToken(it.token)?.auid == "alice" }
        })
        assertTrue(waitFor { contents("b2").isNotEmpty() })
        assertTrue(waitFor { t.received.map { it.amid }.containsAll(listOf("b1", "b2")) })
        val online = AtomicBoolean()
        // getNetStatus takes two callbacks; the test waits for the second one to run.
        sdk.getNetStatus({}, { online.set(true) })
        assertTrue(waitFor { online.get() })
        // 连接断掉而没有关闭帧（网络掉线）：客户端自己重连，推送照常到
        server.drop("alice", abrupt = true)
        // No network callbacks are fired here: the client must notice the cut by itself.
        assertTrue(waitFor { server.conns.any { server.userOfToken(it.token)?.auid == "alice" } })
        bobSends("b3", "after a cut")
        assertTrue(waitFor { contents("b3").isNotEmpty() })
    }

    @Test
    fun pushesBringMessagesCardStatusCommandsAndAppData() {
        start()
        firstSyncDone()
        bobSends("b1", "pushed")
        assertTrue(waitFor { contents("b1").isNotEmpty() })
        // bob 关掉红包：card_message_status 推来，本地状态跟着变
        bobSends("r1", "red packet", type = 6)
        assertTrue(waitFor { contents("r1").isNotEmpty() })
        // bob disables r1 directly on the server with an empty button list; the push must bring
        // alice's local status to whatever the server now stores.
        server.call("/setMessageDisable", t.token("bob", "code-b"), """{"mid":"${MessageId.create("r1", t.ak)}","button_ids":[]}""")
        assertTrue(waitFor { contents("r1").single().status == onServer("r1")!!.status })
        // _application_cmd pushes are handed to the app and collected in t.cmds.
        server.push(server.users["alice"]!!.uid, null, "_application_cmd", mapOf("app" to "hello"))
        assertTrue(waitFor { t.cmds.any { "hello" in it } })
        // 交给 App 的是 JSON，值里带逗号也一样
        server.push(server.users["alice"]!!.uid, null, "_application_cmd", mapOf("app" to "hello, world"))
        // runCatching skips any entry that is not a JSON object with a string app field.
        assertTrue(waitFor { t.cmds.any { runCatching { JsonParser.parseString(it).asJsonObject["app"].asString }.getOrNull() == "hello, world" } })
        // App 转来的推送（前台）: 拉取推送里说的新消息
        server.drop("alice")
        bobSends("b2", "by app push")
        // The sequence is read after bobSends(b2), so the transferData payload points at the new
        // message.
        val seq = server.users["alice"]!!.sequence
        sdk.transferData("""{"cmd":"new_msg","items":{"chat_id":"${t.chat.id}","sequence":$seq}}""", "title", "body", "ab")
        assertTrue(waitFor { contents("b2").isNotEmpty() })
    }

    @Test
    fun streamPushBringsMessages() {
        stream = true
        start()
        // With stream set, the push of b1 must arrive over the stream connection.
        firstSyncDone()
        bobSends("b1", "by stream")
        assertTrue(waitFor { contents("b1").isNotEmpty() })
    }

    @Test
    fun eachKindOfMessageIsStoredSentWithItsSequenceAndReceived() {
        start()
        firstSyncDone()
        sdk.sendTextMessage("ab", "a0", "to forward")
        // a0 must be fully sent before it can be forwarded by its amid.
        assertTrue(waitFor { contents("a0").singleOrNull()?.status == 0 && local("a0")?.status == IMMessageStatus.Sent.value() })
        sdk.sendAtMessage("ab", "a1", listOf(AtMessagePartModel(AtPartType.AT_TYPE_USER, server.users["bob"]!!.uid)))
        sdk.sendLocationMessage("ab", "a2", "addr", "desc", "1.5", "2.5", 15f)
        sdk.sendRedPacketMessage("ab", "a3", 100, "USD", "usd", "t1", "alice")
        sdk.sendVirtualCurrencyTransferMessage("ab", "a4", "v1", 5, "BTC", "btc", 8, "t2")
        sdk.sendMomentMessage("ab", "a5", IMMomentInfo().apply { mid = "m1"; text = "moment" })
        sdk.sendForwardMessage("ab", "f1", "a0")
        sdk.sendForwardListMessage("ab", listOf(ImForwardMidVo("f2", "a0"), ImForwardMidVo("f3", "a0")))
        // Expected server type per amid; each forward of the text message keeps type 1.
        val types = mapOf("a0" to 1, "a1" to 15, "a2" to 13, "a3" to 6, "a4" to 7, "a5" to 10, "f1" to 1, "f2" to 1, "f3" to 1)
        val bob = server.users["bob"]!!
        assertTrue(waitFor { types.all { (amid, type) -> bob.inbox.any { it.msg.amid == amid && it.msg.type == type } } })
        val alice = server.users["alice"]!!
        // Each local row's sequence must equal the one in alice's server inbox, so sent messages
        // end up with the server's sequence.
        assertTrue(waitFor { types.keys.all { amid -> local(amid)?.sequence == alice.inbox.single { it.msg.amid == amid }.sequence } })
        // The forward's extra field carries the original a0's MessageId.
        assertTrue(onServer("f1")!!.extra.orEmpty().contains(MessageId.create("a0", t.ak)))
    }

    /** 同步完后: bob 的 b1, 我的 a1, a2 */
    private fun bobAndMeWrite() {
        start()
        firstSyncDone()
        bobSends("b1", "from bob")
        sdk.sendTextMessage("ab", "a1", "mine 1")
        sdk.sendTextMessage("ab", "a2", "mine 2")
        // 发送中的消息不在撤回、删除之列：等本地行都已发出
        assertTrue(waitFor { local("b1") != null && listOf("a1", "a2").all { local(it)?.status == IMMessageStatus.Sent.value() } })
    }

    @Test
    fun retractMyMessagesKeepsTheOthers() {
        bobAndMeWrite()
        sdk.retractMyMessages("ab")
        assertTrue(waitFor { onServer("a1")!!.status and 1 == 1 && onServer("a2")!!.status and 1 == 1 })
        // Only b1 is left among the three amids.
        assertTrue(waitFor { contents("b1", "a1", "a2").map { it.amid } == listOf("b1") })
        // bob's message is untouched on the server: its status stays 0.
        assertEquals(0, onServer("b1")!!.status)
    }

    @Test
    fun deleteAllMessagesKeepsTheOthersAndDisableMarksAMessage() {
        bobAndMeWrite()
        sdk.deleteAllMessages("ab")
        val alice = server.users["alice"]!!
        // For a1 and a2 only, the delete bit must be set both in alice's server inbox and in the
        // local delStatus.
        assertTrue(waitFor { listOf("a1", "a2").all { a -> alice.inbox.single { it.msg.amid == a }.status and 1 == 1 && local(a)!!.delStatus!! and 1 == 1 } })
        assertEquals(0, alice.inbox.single { it.msg.amid == "b1" }.status and 1)
        assertEquals(0, local("b1")!!.delStatus!! and 1)
        sdk.disableMessage("b1")
        // After disableMessage, the server and the local row must both hold ALLBUTTONDISABLE.
        assertTrue(waitFor { onServer("b1")!!.status == MessageDeleteStatus.ALLBUTTONDISABLE && local("b1")!!.delStatus == MessageDeleteStatus.ALLBUTTONDISABLE })
    }

    @Test
    fun searchFindsMessagesInOneChatAndAcrossChats() {
        start {
            bobSends("b1", "apples and pears")
            // addChat creates group g with both users, so g1 is the only match outside chat ab.
            bobSends("g1", "green apples", chatId = server.addChat("g", listOf("alice", "bob")).id)
            bobSends("b2", "no fruit")
        }
        firstSyncDone()
        assertTrue(waitFor { contents("b1", "g1", "b2").size == 3 })
        // 结果只列出本地认得发送者的消息：等用户信息到了
        assertTrue(waitFor { search<ChatMessageContentDto> { sdk.searchMessagesInChat("ab", "apples", 0, callback = it) }.map { it.amid } == listOf("b1") })
        // The search across chats must return matches from both ab and g.
        assertTrue(waitFor { search<IMMessageSearchResult> { sdk.searchMessages("apples", 0, callback = it) }.map { it.messageContent?.aChatId }.toSet() == setOf("ab", "g") })
    }
}
