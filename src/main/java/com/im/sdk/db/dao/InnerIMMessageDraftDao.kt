/*
 * Keeps message drafts in im_message_draft by chatId: drafts are written with REPLACE, read all at
 * once, for one chat or for a list of chats, hidden or shown through isHide, and deleted per chat.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.im.sdk.db.model.IMMessageDraftEntity

@Dao
interface InnerIMMessageDraftDao {
    /**
     * On a key conflict the old draft row is removed and the new one is inserted, so saving again
     * with the same key overwrites the earlier draft.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageDraft(messageDraft: IMMessageDraftEntity)

    @Query("SELECT * FROM im_message_draft")
    fun queryDraftMessages(): List<IMMessageDraftEntity>?

    @Query("SELECT * FROM im_message_draft where chatId == :chatId")
    fun queryDraftMessage(chatId: String?): IMMessageDraftEntity?

    @Query("SELECT * FROM im_message_draft where chatId in (:chatIds)")
    fun queryDraftMessages(chatIds: List<String?>?): List<IMMessageDraftEntity>?

    @Query("update im_message_draft set isHide = :isHide Where chatId = :chatId")
    fun updateDraftMessageHide(chatId: String, isHide: Boolean)

    @Query("delete from im_message_draft where chatId == :chatId")
    fun deleteDraftMessage(chatId: String?)
}
