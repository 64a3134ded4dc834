/*
 * Tracks which messages have been browsed and where browsing last stopped in each chat, using Room
 * queries on im_message and im_conversation. Each IMMessageBrowseDbDao method wraps one
 * InnerIMMessageBrowseDbDao call in a named DBQueueTask and passes it to queue.en. The index
 * methods chain: the stored lastBrowseIndex feeds getMaxUnBrowseMessageIndex, both results feed
 * getCurrentBrowseIndex, and updateConversationLastBrowseIndex saves the new index.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

class IMMessageBrowseDb private constructor() {

    class IMMessageBrowseDbDao(private val queue: DBQueue<InnerIMDataBase>) {

        suspend fun updateMessageToBrowsed(mids: MutableList<String>?) {
            queue.en(DBQueueTask("IMMessageBrowseDbDao_updateMessageToBrowsed"){
                it.messageBrowseDao().updateMessageToBrowsed(mids)
            })
        }

        suspend fun getAvailableSequence(serverSequence: Long?)
                = queue.en(DBQueueTask("IMMessageBrowseDbDao_getAvailableSequence"){
            it.messageBrowseDao().getAvailableSequence(serverSequence)
        })

        /**
         * A null previousBrowseIndex or chatId makes the SQL comparison unknown, so no row matches
         * and null is returned.
         */
        suspend fun getMaxUnBrowseMessageIndex(previousBrowseIndex: Long?, chatId: String?)
        = queue.en(DBQueueTask("IMMessageBrowseDbDao_getMaxUnBrowseMessageIndex + $chatId"){
            it.messageBrowseDao().getMaxUnBrowseMessageIndex(previousBrowseIndex, chatId)
        })

        /**
         * Returns the newest browsed row (isBrowse 1) with an id in [previousBrowseIndex,
         * maxUnBrowseIndex). For example, previous 10, max 15 and browsed ids 11 and 13 give the
         * entity with id 13.
         */
        suspend fun getCurrentBrowseIndex(maxUnBrowseIndex: Long?, previousBrowseIndex: Long?, chatId: String?)
            = queue.en(DBQueueTask("IMMessageBrowseDbDao_getCurrentBrowseIndex + $chatId"){
            it.messageBrowseDao().getCurrentBrowseIndex(maxUnBrowseIndex, previousBrowseIndex, chatId)
        })

        suspend fun updateConversationLastBrowseIndex(index: Long, chatId: String?)
        = queue.en(DBQueueTask("IMMessageBrowseDbDao_updateConversationLastBrowseIndex +$chatId"){
            it.messageBrowseDao().updateConversationLastBrowseIndex(index, chatId)
        })

        suspend fun getPreviousBrowseIndexInConversation(chatId: String?)
        = queue.en(DBQueueTask("IMMessageBrowseDbDao_getPreviousBrowseIndexInConversation + $chatId"){
            it.messageBrowseDao().getPreviousBrowseIndexInConversation(chatId)
        })
    }

    @Dao
    interface InnerIMMessageBrowseDbDao {

        /**
         * Sets isBrowse to 1, the value getCurrentBrowseIndex looks for. An empty list updates no
         * rows.
         */
        @Query("update im_message set isBrowse = 1 where mid in (:mids)")
        fun updateMessageToBrowsed(mids: MutableList<String>?)

        /**
         * Returns the first sequence at or after serverSequence in any chat, skipping deleted rows
         * and type 82. With sequences 98, 101 and 105 and serverSequence 100, it returns 101. It
         * returns null when no row qualifies.
         */
        @Query("SELECT sequence from im_message where sequence >= :serverSequence and delStatus != 1 and type != 82 order by sequence asc limit 1")
        fun getAvailableSequence(serverSequence: Long?): Long?

        //拿到上次浏览位置之后最大的未浏览消息id
        @Query("SELECT id from im_message where chatId == :chatId and id >= :previousBrowseIndex and isBrowse == 2 and delStatus != 1 and type != 82 and type != 18 order by id desc limit 1")
        fun getMaxUnBrowseMessageIndex(previousBrowseIndex: Long?, chatId: String?): Long?

        @Query("SELECT * from im_message where chatId == :chatId and id >= :previousBrowseIndex and id < :maxUnBrowseIndex and isBrowse == 1 and delStatus != 1 and type != 82 order by id desc limit 1")
        fun getCurrentBrowseIndex(maxUnBrowseIndex: Long?,  previousBrowseIndex: Long?, chatId: String?): IMMessageEntity?

        @Query("update im_conversation set lastBrowseIndex = :index where chatId == :chatId")
        fun updateConversationLastBrowseIndex(index: Long, chatId: String?)

        @Query("SELECT lastBrowseIndex from im_conversation where chatId == :chatId")
        fun getPreviousBrowseIndexInConversation(chatId: String?): Long?

    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the instance only once, even under concurrent first access,
         * and the private constructor makes this the only way to get one.
         */
        val instance: IMMessageBrowseDb by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {

            IMMessageBrowseDb()

        }
    }

}
