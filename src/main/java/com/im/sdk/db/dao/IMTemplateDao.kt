/*
 * Runs template reads and writes against the notice DAO, wrapping each call in a labelled
 * DBQueueTask handed to the queue through en and suspending until it returns.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMTemplateEntity

internal class IMTemplateDao(private val queue: DBQueue<InnerIMDataBase>) {
    suspend fun insertTemplates(templates: List<IMTemplateEntity>?) {
        // A null list is replaced by an empty one, so the notice DAO always receives a non-null
        // list.
        queue.en(DBQueueTask("IMTemplateDao_insertTemplates") { db ->
            db.noticeDao().insertTemplates(templates.orEmpty())
        })
    }

    suspend fun getTemplateContent(action: String, lang: String): IMTemplateEntity? {
        // The task label embeds the action and language, so lookups for different pairs carry
        // distinct names.
        return queue.en(DBQueueTask("IMTemplateDao_getTemplateContent + $action + $lang") { db ->
            db.noticeDao().getTemplateContent(action, lang)
        })
    }

    suspend fun getTemplateCount(): Int? {
        return queue.en(DBQueueTask("IMTemplateDao_getTemplateCount") { db ->
            db.noticeDao().getTemplateCount()
        })
    }

    suspend fun getTemplateMaxSequence(): Long? {
        return queue.en(DBQueueTask("IMTemplateDao_getTemplateMaxSequence") { db ->
            db.noticeDao().getTemplateMaxSequence()
        })
    }
}
