/*
 * Full-text message search on Room: the inner DAO inserts content rows and queries them by joining
 * im_fts_message_content to the FTS table im_fts_message on mid, filtering with MATCH. The outer
 * wrapper never calls the DAO directly; each call becomes a named DBQueueTask handed to a DBQueue
 * through en, and the task body takes ftsMessageDao from the InnerIMFtsDataBase it receives.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMFtsDataBase
import com.im.sdk.db.model.IMFtsMessageContentEntity
import com.im.sdk.logic.vo.IMSearchMessageMap

/**
 * @Description 全文搜索DAO
 */
class IMFtsMessageDb private constructor(){

    companion object {
        /**
         * Synchronized lazy init, so threads racing on first access share one instance.
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            IMFtsMessageDb()
        }
    }

    @Dao
    interface InnerIMFtsMessageDbDao{
        /**
         * With IGNORE, a row that conflicts with an existing one is skipped and its returned row
         * id is -1.
         */
        @Insert(onConflict = OnConflictStrategy.IGNORE)
        fun insert(entity: IMFtsMessageContentEntity):Long

        @Insert(onConflict = OnConflictStrategy.IGNORE)
        fun insert(entity: List<IMFtsMessageContentEntity>):List<Long>

        /**
         * A null chatId matches nothing, since a comparison with NULL is never true in SQLite.
         */
        @Query("SELECT im_fts_message_content.mid from im_fts_message_content JOIN im_fts_message ON im_fts_message_content.mid = im_fts_message.mid  WHERE im_fts_message.content MATCH :keywords and im_fts_message_content.chatId == :chatId")
        fun search(keywords:String,chatId:String?):List<String>?

        @Query("SELECT im_fts_message_content.chatId ,im_fts_message_content.mid from im_fts_message_content JOIN im_fts_message ON im_fts_message_content.mid = im_fts_message.mid  WHERE im_fts_message.content MATCH :keywords")
        fun searchWithMap(keywords: String?): List<IMSearchMessageMap>?

        @Query("INSERT INTO im_fts_message(im_fts_message) VALUES ('rebuild')")
        fun rebuildFts()

    }

    class IMFtsMessageDbDao(private val queue: DBQueue<InnerIMFtsDataBase>) {
        /**
         * The task label carries the message mid.
         */
        suspend fun insert(entity: IMFtsMessageContentEntity) =
            queue en  DBQueueTask("IMFtsMessageDb_insert + ${entity.mid}") { it.ftsMessageDao().insert(entity) }

        suspend fun insert(entity: List<IMFtsMessageContentEntity>) =
            queue en DBQueueTask<InnerIMFtsDataBase, List<Long>>("IMFtsMessageDb_insertList") { it.ftsMessageDao().insert(entity) }

        suspend fun search(keywords:String,chatId:String?) =
            queue en DBQueueTask<InnerIMFtsDataBase, List<String>?>("IMFtsMessageDb_search") { it.ftsMessageDao().search(keywords,chatId) }

        suspend fun searchWithMap(keywords: String?): List<IMSearchMessageMap>? =
            queue en DBQueueTask("IMFtsMessageDb_searchWithMap") { it.ftsMessageDao().searchWithMap(keywords) }

        /**
         * Inserting 'rebuild' into the column named after the FTS table is the FTS command that
         * regenerates the index.
         */
        suspend fun rebuildFts() =
            queue en  DBQueueTask<InnerIMFtsDataBase, Unit>("IMFtsMessageDb_rebuildFts") { it.ftsMessageDao().rebuildFts()}
    }
}
