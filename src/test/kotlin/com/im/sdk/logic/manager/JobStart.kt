/*
 * Shared starting point for the job tests. It wraps TestStart for the stub server, the config and
 * the static resets, and adds alice, bob and their one-to-one chat "ab". Its delegate records the
 * public callbacks into lists, and helpers get a stub token or have bob send a message straight
 * through the stub. waitFor retries when the stub changes a table during a read; waitAgain repeats
 * an action about once a second while polling. start() clears leftover singleton state, registers
 * the users and chat, runs the before hook, then builds the SDK and logs alice in; close() mirrors
 * TestStart.close.
 */
package com.im.sdk.logic.manager

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.im.sdk.IMSdk
import com.im.sdk.TestStart
import com.im.sdk.config.LoginError
import com.im.sdk.config.MessageSendError
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.dto.IMGroupInfoChange
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.id.MessageId
import com.im.sdk.logic.vo.IMReceiveMessageInfo
import com.im.sdk.view.status.IMSdkInitSuccessStatus
import com.im.stub.mmkv.ShadowMMKV
import com.im.stub.server.Chat
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

// 替身服务端在自己的线程里改它的表：读到一半被改了就下一轮再看
fun waitFor(ms: Long = 30_000, done: () -> Boolean) = TestStart.waitFor(ms) { try { done() } catch (e: ConcurrentModificationException) { false } }

// 等到 done，其间每秒（waitFor 每 20ms 看一次）再做一次 again：SDK 后台晚到的写入可能盖掉前一次的结果
fun waitAgain(again: () -> Unit, done: () -> Boolean): Boolean { var n = 0; return waitFor { if (n++ % 50 == 0) again(); done() } }

// 作业测试的起点：TestStart 的替身与配置，alice 与 bob 的单聊 "ab"，记下消息作业要看的回调
// 每个 JobStart 用自己的 ak：MMKV（ShadowMMKV）跨测试保留，同一 ak 的 alice 会带着上一测试的消息最大序号去同步
class JobStart(val ak: String = "jobs-ak-" + count.incrementAndGet(), stream: Boolean = false) {
    /**
     * The counter gives each default-built instance its own ak: jobs-ak-1, jobs-ak-2 and so on.
     */
    companion object { private val count = java.util.concurrent.atomic.AtomicInteger() }
    /**
     * TestStart's constructor resets statics and starts the stub, so the stub runs from the moment
     * a JobStart is built, before start().
     */
    private val base = TestStart(ak, stream = stream)
    val server = base.server
    lateinit var sdk: IMSdk
    lateinit var chat: Chat
    val received = CopyOnWriteArrayList<IMReceiveMessageInfo>()
    val syncStates = CopyOnWriteArrayList<IMReceiveMessageStatus>()
    val failed = CopyOnWriteArrayList<Pair<String, MessageSendError>>()
    /** 会话、用户、群作业看的回调: "onShowUserinfo(auid)", "onShowConversationInfo(aChatId)", "onGroupMemberChange([..])", ... */
    val calls = CopyOnWriteArrayList<String>()
    /** onReceiveCmd 的数据, onWebSocketReceive 记作 "ws <aChatId> <title>" */
    val cmds = CopyOnWriteArrayList<String>()

    /**
     * Each call opens a new stub session for the user; the !! fails the test if the stub gives no
     * reply.
     */
    fun token(auid: String, code: String) = JsonParser.parseString(server.call("/login", null, """{"auid":"$auid","ak":"$ak","authcode":"$code","env":"dev"}""")!!)
        .asJsonObject["data"].asJsonObject["token"].asString

    /** bob（或 from 令牌的用户）直接调服务端发一条消息（默认文本） */
    fun bobSends(amid: String, text: String, type: Int = 1, chatId: String = chat.id, content: String = """{"text":"$text"}""", from: String = token("bob", "code-b")) {
        // The content string is encoded again with Gson so it travels as a JSON string field; the
        // mid comes from MessageId.create(amid, ak), and the default from logs bob in anew on each
        // call.
        server.call("/sendMessage", from, """{"mid":"${MessageId.create(amid, ak)}","amid":"$amid","chat_id":"$chatId","content":${Gson().toJson(content)},"type":$type,"send_time":1}""")
    }

    fun start(before: () -> Unit = {}): JobStart {
        // 单例里上一测试留下的会话序号请求（指向已关掉的替身）不带进来
        IMConversationApiManager.conversationSequenceMap.clear(); IMConversationApiManager.canWork = true
        IMConversationApiManager.mCacheConversationsMap.clear()
        // MMKV 影子的 @Resetter 不会被 Robolectric 调到: 上一测试的消息序号等不带进来
        ShadowMMKV.reset()
        // The codes match the ones passed to token() and setAuthCode.
        server.user("alice", "code-a"); server.user("bob", "code-b")
        chat = server.addChat("ab", listOf("alice", "bob"), onlyTwo = 1)
        // The hook runs after the users and chat exist but before the SDK is built, so stub-side
        // setup such as S3 mode or extra chats is in place at login.
        before()
        sdk = IMSdk.getInstance(RuntimeEnvironment.getApplication(), ak, base.config())
        sdk.setDelegate(object : IMSdk.IMDelegateImpl() {
            override fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>) { received += messageInfoList }
            override fun onSyncStateChange(status: IMReceiveMessageStatus) { syncStates += status }
            override fun onSendMessageFailed(amid: String, aChatId: String, error: MessageSendError) { failed += amid to error }
            override fun onReceiveCmd(data: String) { cmds += data }
            override fun onWebSocketReceive(content: String, aChatId: String, remoteTitle: String?, remoteBody: String?) { cmds += "ws $aChatId $remoteTitle" }
            override fun authCodeExpire(auid: String, code: LoginError) {}
            override fun onShowUserinfo(datas: List<IMShowUserinfo>) { datas.forEach { calls += "onShowUserinfo(${it.aUid})" } }
            override fun onShowConversationInfo(aChatIds: List<String>) { aChatIds.forEach { calls += "onShowConversationInfo($it)" } }
            override fun onGroupMemberChange(aChatIds: List<String>) { calls += "onGroupMemberChange($aChatIds)" }
            override fun onGroupInfoChange(list: List<IMGroupInfoChange>) { calls += "onGroupInfoChange(${list.flatMap { it.aChatIds }})" }
            override fun onConversationDeleted(aChatId: String) {}
            override fun onError(code: String) {}
        })
        sdk.setAuthCode("code-a")
        sdk.initUser("alice")
        // 登录成功后 initUser 先建 OSS
        assertTrue("login", waitFor(30_000) { sdk.status is IMSdkInitSuccessStatus || sdk.mOss != null })
        return this
    }

    // OSS 不随 sdk.release 停: 它的下载队列留到后面的测试里，先停掉
    fun close() { if (::sdk.isInitialized) { sdk.mWebSocketManager?.close(); sdk.release(); kotlinx.coroutines.runBlocking { sdk.mOss?.release() } }; runCatching { server.close() } }
}
