/*
 * Wraps the inner database's draft DAO so each draft read or write is sent through the shared
 * DBQueue as a named DBQueueTask via en. Each suspend function returns whatever its task's lambda
 * yields.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageDraftEntity

class IMMessageDraftDao(private val queue: DBQueue<InnerIMDataBase>) {

    suspend fun insertMessageDraft(draft: IMMessageDraftEntity?) {
        queue.en(DBQueueTask("IMMessageDraftDao_insertMessageDraft") {
            // A null draft still enqueues a task, but the lambda skips the insert, so nothing is
            // written.
            draft?.let { d -> it.messageDraftDao().insertMessageDraft(d) }
        })
    }

    suspend fun queryDraftMessages(): List<IMMessageDraftEntity>? {
        return queue.en(DBQueueTask("IMMessageDraftDao_queryDraftMessages") {
            it.messageDraftDao().queryDraftMessages()
        })
    }

    /**
     * The chat-id list, null included, goes unchanged to the inner DAO.
     */
    suspend fun queryDraftMessages(chatIds: List<String>?): List<IMMessageDraftEntity>? {
        return queue.en(DBQueueTask("IMMessageDraftDao_queryDraftMessages") {
            it.messageDraftDao().queryDraftMessages(chatIds)
        })
    }

    suspend fun queryDraftMessage(chatId: String?): IMMessageDraftEntity? {
        // A null chatId appears as the text null in the task name, following Kotlin string
        // templates.
        return queue.en(DBQueueTask("IMMessageDraftDao_queryDraftMessage + $chatId") {
            it.messageDraftDao().queryDraftMessage(chatId)
        })
    }

    suspend fun updateDraftMessageHide(chatId: String, isHide: Boolean) {
        queue.en(DBQueueTask("IMMessageDraftDao_updateDraftMessageHide + $chatId") {
            it.messageDraftDao().updateDraftMessageHide(chatId, isHide)
        })
    }

    suspend fun deleteDraftMessage(chatId: String?) {
        queue.en(DBQueueTask("IMMessageDraftDao_deleteDraftMessage + $chatId") {
            it.messageDraftDao().deleteDraftMessage(chatId)
        })
    }
}
