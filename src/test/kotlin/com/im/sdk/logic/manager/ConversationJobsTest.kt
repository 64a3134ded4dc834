/*
 * Drives conversation and user work through IMSdk's public calls and its view models against the
 * stub server, with JobStart supplying a logged-in alice and the one-to-one chat "ab". Each test
 * checks the outcome where it finally lands: the stub's per-user settings and inbox, the local
 * Room rows reached through the SDK's user queue, or strings recorded in t.calls. Because the SDK
 * writes in the background, checks poll with waitFor. Where a later background write can overwrite
 * an earlier one, waitAgain repeats the triggering action until the condition holds.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.IMUserConnectInfo
import com.im.sdk.db.getIMDataBase
import com.im.sdk.dto.IMAvatar
import com.im.sdk.dto.IMConversationAvatarInfo
import com.im.sdk.dto.IMConversationInfo
import com.im.sdk.dto.IMConversationUserInfo
import com.im.sdk.dto.IMUserAvatarInfo
import com.im.sdk.dto.IMUserNameInfo
import com.im.sdk.dto.IMUserinfo
import com.im.sdk.getUserConnectInfo
import com.im.sdk.id.MessageId
import com.im.sdk.queryConversations
import com.im.sdk.view.IMConversationViewModel
import com.im.sdk.view.vm.ChatMessageViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

// 会话、用户的各项作业：从 App 的启动走 IMSdk 的公开调用与它给出的会话 ViewModel
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    /**
     * One fixed ak is shared by every test in this class; tearDown's close() stops the SDK and the
     * stub after each test.
     */
    private val t = JobStart("conv-ak")

    @After
    fun tearDown() = t.close()

    @Test
    fun conversationsAreSyncedWithTheirLastMessage() {
        t.start { t.bobSends("b1", "hi alice") }
        // The conversation looked up by its app-side id "ab" must show bob's b1 as its last
        // message amid.
        assertTrue(waitFor { runBlocking { t.sdk.getConversations(listOf("ab")) }.singleOrNull()?.amid == "b1" })
        // App 再次启动：登录时从本地预加载会话列表
        t.sdk.release()
        // The second start reuses the same stub, so the chat and bob's message from the first
        // login are still there to be preloaded.
        t.start()
        assertTrue(waitFor { t.sdk.preloadConversationIdsFlow.value?.map { it.aChatId } == listOf("ab") })
    }

    /**
     * The stub keys settings as "<alice's uid>/<chat id>"; this is null until the stub has
     * recorded a setting for that pair.
     */
    private val setting get() = t.server.settings["${t.server.uidOf("alice")}/${t.chat.id}"]

    /**
     * The database comes from the SDK's current user queue, so after a re-login it is the new
     * session's instance.
     */
    private val dao get() = t.sdk.imContext.userDbQueue.getIMDataBase()
    private fun row(chatId: String = t.chat.id) = runBlocking { dao.conversationDao().queryConversation(chatId) }

    @Test
    fun hideDeleteActiveAreRecordedAndOtherDevicesSettingsReachTheLocalRows() {
        t.start { t.bobSends("b1", "hi alice") }
        val ctx = t.sdk.imContext
        val vm = ChatMessageViewModel(RuntimeEnvironment.getApplication())
        // Waiting for lastMid makes sure sync has stored the conversation before the view model
        // reads it.
        assertTrue(waitFor { row()?.lastMid != null })
        val conv = runBlocking { vm.getConversationList(mutableSetOf(t.chat.id), ctx) }.single()
        // Bob's b1 is the one unread message.
        assertEquals(1, conv.unReadCount)
        assertEquals("b1", conv.lastImMessage?.amid)
        vm.setChatActive("ab", ctx)
        assertTrue(waitFor { (setting?.activeTime ?: 0) > 0 })
        vm.hide(conv, ctx)
        assertTrue(waitFor { (setting?.hideSequence ?: 0) > 0 })
        vm.delete(conv, ctx, t.sdk.mOss, null)
        // Alice's inbox entry for b1 must have bit 1 set in its status once the delete reaches the
        // stub.
        assertTrue(waitFor { t.server.users["alice"]!!.inbox.first { it.msg.amid == "b1" }.status and 1 == 1 })
        // 另一台设备（alice 的另一个令牌）改设置，服务端推给这台。本机删除、同步可能晚于推送才写下它们先前取到的设置：另一台设备每秒再改一次
        val other = t.token("alice", "code-a")
        fun fromOther(path: String, body: String) { t.server.call(path, other, "{\"chat_id\":\"${t.chat.id}\",$body}") }
        // waitAgain reposts the setting about once a second, every 50 polls of 20 ms, until the
        // local row reflects it.
        assertTrue(waitAgain({ fromOther("/updateChatIsTopV2", "\"is_top\":1,\"local_time\":5") }) { row()?.isTop == 1 })
        assertTrue(waitAgain({ fromOther("/updateChatIsMuteNotify", "\"is_mute_notify\":1") }) { row()?.isMute == 1 })
        assertTrue(waitAgain({ fromOther("/hideChat", "\"hide_sequence\":99") }) { row()?.hideSequence == 99L })
    }

    @Test
    fun topAndMuteAreRecordedByTheServer() {
        t.start()
        val vm = t.sdk.createConversationViewModel()
        var topped = false
        // Both the success callback and the stub's recorded is_top are required, so a callback
        // without a server write fails the check.
        vm.setChatTop("ab", onSuccess = { topped = true })
        assertTrue(waitFor { topped && setting?.isTop == 1 })
        var muted = false
        vm.muteConversation("ab", true, object : IMConversationViewModel.MuteChatCallBack {
            override fun onSucc() { muted = true }
            override fun onError(code: Int?, msg: String?) {}
        })
        // 免打扰即 is_mute_notify = 1（列表上的标记见 ScreensTest）
        assertTrue(waitFor { muted && setting?.isMute == 1 })
    }

    @Test
    fun theAppSuppliesUserAndConversationData() {
        val grp = t.server.chatIdOf("grp")
        // The group is added in the before hook, so it exists on the stub before login; the empty
        // name makes it a group without a name.
        t.start { t.server.addChat("grp", listOf("alice", "bob", "carol"), name = "") }
        // 查会话详情（本地没有的先从服务端拉）时向 App 要没有名字、头像的群
        runBlocking { IMConversationManager.getConversationInfo(setOf(grp), t.sdk.imContext, t.sdk.imDelegate) }
        // The delegate records one entry per id, so the group's app-side id appears on its own.
        assertTrue(waitFor { "onShowConversationInfo(grp)" in t.calls })
        // A 2×2 PNG encoded in memory serves as avatar bytes for every avatar setter.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        fun supply() {
            t.sdk.setUserNameInfo(listOf(IMUserNameInfo("bob", IMUserNameInfo.IMUserNameInfoItem("Bob B"))))
            t.sdk.setUserinfo(listOf(IMUserinfo("carol", IMUserinfo.IMUserinfoItem(IMAvatar(png), "Carol"))))
            t.sdk.setUserAvatarInfo(listOf(IMUserAvatarInfo("dave", IMAvatar(png))))
            t.sdk.setConversationUserinfo(listOf(IMConversationUserInfo("bob", "ab", "Bobby")))
            t.sdk.setConversationName("ab", "Alice & Bob")
            t.sdk.setConversationAvatar(listOf(IMConversationAvatarInfo("g2", IMAvatar(png))))
            t.sdk.setConversationAvatar("g3", IMAvatar(png))
            t.sdk.setConversationInfo(listOf(IMConversationInfo("g4", IMConversationInfo.IMConversationInfoItem(IMAvatar(png), "G4"))))
        }
        // Local user rows are keyed by the stub's uid, not by the app-side auid.
        val user = { auid: String -> runBlocking { dao.userDao().queryUser(t.server.uidOf(auid)) } }
        // 登录后的成员刷新可能还在写它向服务端取到的用户（只有 uid，整行替换）：App 每秒再给一次
        assertTrue(waitAgain(::supply) { row()?.name == "Alice & Bob" && user("bob")?.name == "Bob B"
            && user("carol")?.run { name == "Carol" && avatar != null } == true && user("dave")?.avatar != null
            && listOf("g2", "g3", "g4").all { row(t.server.chatIdOf(it))?.avatar != null } && row(t.server.chatIdOf("g4"))?.name == "G4"
            && runBlocking { dao.groupMemberDao().queryGroupMemberInfoByGroupIdAndUid(t.chat.id, t.server.uidOf("bob")) }?.alias == "Bobby" })
    }

    @Test
    fun groupsAreCreatedAndLeftAndTheirMemberChangesReported() {
        t.start()
        var created: String? = null
        // Alice creates group "g1" with bob; the callback stores "ok" or the error code.
        t.sdk.createChat("g1", "Group 1", listOf("alice", "bob"), object : IMSdk.CreateChatDelegate {
            override fun onSucc() { created = "ok" }
            override fun onError(code: Int?, errorMsg: String?) { created = "$code" }
        })
        val g = { t.server.chats[t.server.chatIdOf("g1")] }
        assertTrue(waitFor { created == "ok" && g()?.members?.size == 2 })
        val members = { runBlocking { dao.groupMemberDao().queryGroupAllMemberUidByGroupId(g()!!.id) }.orEmpty() }
        assertTrue(waitFor { t.server.uidOf("bob") in members() })
        // App 的服务端让 bob 退了群，再告诉 SDK
        synchronized(t.server) { g()!!.members.remove(t.server.uidOf("bob")) }
        // 建群后的全量刷新可能还在写它先前取到的成员（带着 bob）：退群的通知每秒再来一次
        assertTrue(waitAgain({ t.sdk.quitGroup("g1", "bob") }) { t.server.uidOf("bob") !in members() })
        t.server.changeMembers(g()!!, add = listOf("carol"))
        // The expected string is the list's toString, so one id gives "[g1]".
        assertTrue(waitFor { "onGroupMemberChange([g1])" in t.calls })
        t.server.changeMembers(g()!!, remove = listOf("alice"))
        assertTrue(waitFor { "onGroupInfoChange([g1])" in t.calls })
        // Alice leaving "ab" with message deletion must remove both the local conversation row and
        // all its messages.
        t.sdk.quitGroupDeleteMessage("ab", "alice")
        assertTrue(waitFor { row() == null && runBlocking { dao.messageDao().queryAllMessagesByChatId(t.chat.id) }.isNullOrEmpty() })
    }

    @Test
    fun presenceAndLookups() {
        t.start { t.bobSends("b1", "hi alice") }
        // Alice sends a1 directly through the stub with send_time 2, later than bob's 1, so a1
        // becomes the conversation's last message.
        t.server.call("/sendMessage", t.token("alice", "code-a"), """{"mid":"${MessageId.create("a1", t.ak)}","amid":"a1","chat_id":"${t.chat.id}","content":"{\"text\":\"hi bob\"}","type":1,"send_time":2}""")
        assertTrue(waitFor { runBlocking { t.sdk.getConversations(listOf("ab")) }.singleOrNull()?.amid == "a1" })
        var online: List<IMUserConnectInfo>? = null
        var code = 0
        t.sdk.getUserConnectInfo(listOf("alice", "bob"), { online = it }, { code = it })
        assertTrue(waitFor { online != null })
        // Alice has an open session and bob has none, so the stub reports 1 for alice and 0 for
        // bob.
        assertEquals(listOf(IMUserConnectInfo("alice", 1), IMUserConnectInfo("bob", 0)), online)
        t.sdk.getUserConnectInfo(listOf("bob"), {}, { code = it })
        // The code is asserted straight after the call, without waiting, so the error callback
        // must already have run.
        assertEquals(200002, code)
        // 共同会话按本地的群成员与双方的消息查
        assertTrue(waitFor { runBlocking { dao.groupMemberDao().queryGroupAllMemberUidByGroupId(t.chat.id) }.orEmpty().size == 2 })
        val shared = CopyOnWriteArrayList<String>()
        // Both the single-auid form and the deprecated list form run, and each adds "ab" once,
        // which gives ["ab", "ab"].
        t.sdk.queryConversations("bob", {}) { l -> shared += l.map { it.aChatId } }
        @Suppress("DEPRECATION")
        t.sdk.queryConversations(listOf("bob"), {}) { l -> shared += l.map { it.aChatId } }
        assertTrue(waitFor { shared == listOf("ab", "ab") })
        // 发送者的 auid 取自本地用户表：还没有 bob 时这次给 null，SDK 再去服务端取
        val contents = { runBlocking { t.sdk.getMessageContents("ab", listOf("b1")) }!!.single().let { it.auid to it.messageContent.toString() } }
        assertTrue(waitFor { contents() == ("bob" to "hi alice") })
    }
}
