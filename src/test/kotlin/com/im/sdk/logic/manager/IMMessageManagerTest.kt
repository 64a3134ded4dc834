/*
 * Tests the message manager singleton directly, without a login. setUp builds an IMSDKContext by
 * hand from the stub's hosts and two DBQueues, as IMSdk does, and every test passes that context
 * to the manager. The tests cover insert order and display time, missing-mid detection, unread
 * counts, deletion confirmed by the server, and the attachment size check. The delete test also
 * logs both users in on the stub and puts alice's token and the stub host into the context's
 * network object.
 */
package com.im.sdk.logic.manager

import com.blankj.utilcode.util.Utils
import com.im.common.IMConfig
import com.im.common.IMContextSpace
import com.im.common.IMEnvironmentType
import com.im.common.db.DBQueue
import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.config.FileMessageCheckSize
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.IMOSSDelegateImpl
import com.im.sdk.logic.content.FILE_FAIL_LOCAL_MORE_THAN
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.model.IMMessageEntity
import com.im.stub.server.StubServer
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IMMessageManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer()
    private lateinit var ctx: IMSdk.IMSDKContext
    /**
     * getInstance returns the shared manager; all per-test state lives in ctx's databases.
     */
    private val manager = IMMessageManager.getInstance()

    @Before
    fun setUp() {
        // Both utility singletons get the application before the manager uses them.
        Utils.init(app)
        IMUtils.init(app)
        server.start()
        // 与 IMSdk 相同：DBQueue + DataBaseManager.init
        ctx = IMSdk.IMSDKContext(
            IMContextSpace("test-ak", IMConfig(IMEnvironmentType.ALPHA, server.httpHost, server.wsHost, "d1")),
            DBQueue("User_Db") { DataBaseManager.init(app, InnerIMDataBase::class.java, "u.db") },
            DBQueue("Share_Db") { DataBaseManager.init(app, InnerIMShareDataBase::class.java, "s.db") }
        )
    }

    @After
    fun tearDown() = server.close()

    /**
     * The content is a text JSON carrying the message's own mid; crateTime is the sort time and
     * readStatus 0 means unread.
     */
    private fun msg(mid: String, chatId: String, time: Long, type: Int = 1, read: Int = 0) =
        IMMessageEntity(mid = mid, chatId = chatId, type = type, content = "{\"text\":\"$mid\"}", crateTime = time, readStatus = read)

    @Test
    fun syncedMessagesAreStoredOnceInTimeOrder() = runBlocking {
        // m1 at 200 is inserted together with m2 at 100, in that order.
        val saved = manager.insert(listOf(msg("m1", "c1", 200), msg("m2", "c1", 100)), ctx)
        assertTrue(saved.all { it.id > 0 })
        // 显示时间不早于会话中的上一条
        assertEquals(200L, saved[1].displayTime)
        // 一批里有几个会话：各按自己会话的上一条
        manager.insert(msg("m4", "c2", 500), ctx)
        // Each message gets the later of its own time and its chat's previous one: m5 in c1 at 100
        // becomes 200 from m1, and m6 in c2 at 100 becomes 500 from m4.
        assertEquals(listOf(200L, 500L), manager.insert(listOf(msg("m5", "c1", 100), msg("m6", "c2", 100)), ctx).map { it.displayTime })
        // diffMids returns the mids not yet stored: m1 exists, m3 does not.
        assertEquals(listOf("m3"), manager.diffMids(listOf("m1", "m3"), ctx))
        // Inserting a mid that is already stored returns 0 instead of a new row id.
        assertEquals(0L, manager.insert(msg("m1", "c1", 300), ctx))
    }

    @Test
    fun unreadCountSkipsReadAndNoticeMessages() = runBlocking {
        // m2 with type 82 and m3 with readStatus 1 are both excluded, which leaves a count of 1
        // for c1.
        manager.insert(listOf(msg("m1", "c1", 1), msg("m2", "c1", 2, type = 82), msg("m3", "c1", 3, read = 1)), ctx)
        assertEquals(mapOf("c1" to 1), manager.getUnreadCount(listOf("c1"), ctx))
        manager.updateIsReadByMids(setOf("c1"), setOf("m1"), ctx)
        // Once m1 is read, c1 drops out of the map instead of mapping to 0.
        assertEquals(emptyMap<String, Int>(), manager.getUnreadCount(listOf("c1"), ctx))
    }

    @Test
    fun deleteMarksTheRowsOnceTheServerAgrees() = runBlocking {
        server.user("alice", "code"); server.user("bob", "code")
        val chat = server.addChat("ab", listOf("alice", "bob"), onlyTwo = 1)
        // Logs in on the stub's /login and takes data.token from the reply.
        fun login(auid: String) = JsonParser.parseString(
            server.call("/login", null, """{"auid":"$auid","ak":"test-ak","authcode":"code","env":"dev"}""")!!
        ).asJsonObject["data"].asJsonObject["token"].asString
        // Bob's send puts m1 into alice's stub inbox, so the delete has a server-side entry to
        // mark.
        server.call("/sendMessage", login("bob"), """{"mid":"m1","amid":"a1","chat_id":"${chat.id}","content":"{}","type":1}""")
        // The network object named "IM_SERVICE_NAME" is pointed at the stub and given alice's
        // token, which the delete request below sends.
        ctx.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", ctx).apply { host = server.httpHost; token = login("alice") }
        manager.insert(msg("m1", chat.id, 1), ctx)

        assertFalse(manager.queryMessagesIsDel("m1", ctx))
        // The local flag is checked on both sides of the call: false before, true only after the
        // server returns Success.
        assertTrue(manager.deleteMessagesByMids(chat.id, listOf("m1"), null, ctx) is ResponseResult.Success)
        assertTrue(manager.queryMessagesIsDel("m1", ctx))
        // The stub marks the deleted entry by setting bit 1 of its status.
        assertEquals(1, server.users["alice"]!!.inbox.single().status and 1)
    }

    @Test
    fun oversizedAttachmentOnlyLeavesALocalNotice() = runBlocking {
        // A 2 MiB file, which is larger than the limit of 1 set on the next line.
        val file = File(app.cacheDir, "big.bin").apply { writeBytes(ByteArray(2 * 1024 * 1024)) }
        val setting = IMUiSetting().setFileMessageCheckSize(FileMessageCheckSize().setFileMessageMaxSize(1))
        // The result must be a Failure, with no upload of the file.
        val result = manager.sendAttachmentMessage(file.path, "c1", "ac1", "a1", OSS("", IMOSSDelegateImpl(ctx)), ctx, setting)
        assertTrue(result is ResponseResult.Failure)
        // Instead of sending, the manager stores one local notice in c1; it is read back as the
        // single row of a 10-row page starting at 0.
        val notice = manager.loadMoreMessagesFromBottom("c1", 0, 10, ctx).single().content as IMUidTextMessageContent
        assertEquals(FILE_FAIL_LOCAL_MORE_THAN, notice.temId)
    }
}
