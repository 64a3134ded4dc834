package com.im.sdk.logic.manager

import com.im.sdk.db.getIMDataBase
import com.im.sdk.dto.IMUserNameInfo
import com.im.sdk.view.IMConversationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// 会话、用户的各项作业：从 App 的启动走 IMSdk 的公开调用与它给出的会话 ViewModel
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    private val t = JobStart("conv-ak")

    @After
    fun tearDown() = t.close()

    @Test
    fun conversationsAreSyncedWithTheirLastMessage() {
        t.start { t.bobSends("b1", "hi alice") }
        assertTrue(waitFor { runBlocking { t.sdk.getConversations(listOf("ab")) }.singleOrNull()?.amid == "b1" })
        assertTrue(waitFor { t.sdk.preloadConversationIdsFlow.value != null })
    }

    private val setting get() = t.server.settings["${t.server.uidOf("alice")}/${t.chat.id}"]

    @Test
    fun topAndMuteAreRecordedByTheServer() {
        t.start()
        val vm = t.sdk.createConversationViewModel()
        var topped = false
        vm.setChatTop("ab", onSuccess = { topped = true })
        assertTrue(waitFor { topped && setting?.isTop == 1 })
        var muted = false
        vm.muteConversation("ab", false, object : IMConversationViewModel.MuteChatCallBack {
            override fun onSucc() { muted = true }
            override fun onError(code: Int?, msg: String?) {}
        })
        // isMute = false 即 is_mute_notify = 1
        assertTrue(waitFor { muted && setting?.isMute == 1 })
    }

    @Test
    fun theAppSuppliesUserAndConversationNames() {
        t.start()
        t.sdk.setUserNameInfo(listOf(IMUserNameInfo("bob", IMUserNameInfo.IMUserNameInfoItem("Bob B"))))
        t.sdk.setConversationName("ab", "Alice & Bob")
        val db = { t.sdk.imContext.userDbQueue.getIMDataBase() }
        assertTrue(waitFor { runBlocking { db().conversationDao().queryConversation(t.chat.id)?.name } == "Alice & Bob" })
        assertTrue(waitFor { runBlocking { db().userDao().queryUser(t.server.uidOf("bob"))?.name } == "Bob B" })
    }
}
