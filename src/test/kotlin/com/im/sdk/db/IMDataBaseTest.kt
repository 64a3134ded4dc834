/*
 * Exercises the three Room databases as the SDK opens them, each built by the factory given to a
 * DBQueue, and the queue's task handling. The first test round-trips a message and a draft through
 * the user database, a row through the full-text database and a row through the share database.
 * The second checks that en returns a task's result, rethrows a task's error, keeps working
 * afterwards and lets a task enqueue another without blocking.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.DataBaseManager
import com.im.common.db.en
import com.im.sdk.db.model.IMFtsMessageContentEntity
import com.im.sdk.db.model.IMMessageDraftEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.db.upgrade.ManualMigration1_2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IMDataBaseTest {
    private val app = RuntimeEnvironment.getApplication()

    // 与 IMSdk 的 init 相同：DBQueue + DataBaseManager.init
    @Test
    fun userFtsAndShareDatabasesRoundTripThroughTheirDaos() = runBlocking {
        // The user database gets a ManualMigration1_2 argument, as in the SDK's own init; the
        // full-text and share databases below are opened without one.
        val user = DBQueue("User_Db") {
            DataBaseManager.init(app, InnerIMDataBase::class.java, "u.db", ManualMigration1_2("ak"))
        }.getIMDataBase()
        val id = user.messageDao().insertMessage(
            IMMessageEntity(mid = "m1", chatId = "c1", sender = "u1", content = "hi", isLocalSend = true)
        )
        val row = user.messageDao().queryMessagesByMid("m1")!!
        // insertMessage returns the generated row id, and the lookup by mid must give back that
        // same id.
        assertEquals(id, row.id)
        assertEquals(listOf("c1", "u1", "hi", true), listOf(row.chatId, row.sender, row.content, row.isLocalSend))
        user.messageDraftDao().insertMessageDraft(IMMessageDraftEntity(chatId = "c1", mid = "d1", content = "draft"))
        assertEquals("draft", user.messageDraftDao().queryDraftMessage("c1")?.content)

        val fts = DBQueue("Fts_Db") { DataBaseManager.init(app, InnerIMFtsDataBase::class.java, "f.db") }
            .getIMFtsDataBase()!!.ftsMessageDao()
        fts.insert(IMFtsMessageContentEntity().apply { mid = "m1"; chatId = "c1"; content = "hello world" })
        // Search is scoped by chat id: "world" matches m1 in "c1", and the same word under "c2"
        // yields an empty list.
        assertEquals(listOf("m1"), fts.search("world", "c1"))
        assertEquals(emptyList<String>(), fts.search("world", "c2"))

        val share = DBQueue("Share_Db") { DataBaseManager.init(app, InnerIMShareDataBase::class.java, "s.db") }
            .getShareDataBase().shareDao()
        share.insertMe(IMShareMeModel().apply { aUid = "a1"; uid = "u1" })
        assertEquals("u1", share.getMe("a1")?.uid)
    }

    @Test
    fun queueTaskReturnsItsResultAndPassesOnItsError() = runBlocking {
        val queue = DBQueue("q") { StringBuilder() }
        // Each task receives the queue's StringBuilder; appending "abc" gives length 3, which en
        // returns.
        assertEquals(3, queue.en(DBQueueTask("a") { it.append("abc").length }))
        // The type arguments are explicit because the lambda only throws and gives no return type
        // to infer from.
        val error = runCatching { queue.en(DBQueueTask<StringBuilder, Int>("b") { error("boom") }) }
        assertEquals("boom", error.exceptionOrNull()?.message)
        // 出错后队列继续执行；任务内再入队直接执行，不会死锁
        assertTrue(queue.en(DBQueueTask("c") { queue.en(DBQueueTask("d") { sb -> sb.toString() }) }) == "abc")
    }
}
