/*
 * Reads and writes the im_conversation table through Room, which generates every method from its
 * annotation. Whole rows are inserted with ignore or replace on conflict. Narrower writes go
 * through result classes that carry only some columns, or through single statements keyed by
 * chatId. The tseq and maxMessageSequence columns have guarded setters that only move them
 * forward, while sibling setters overwrite them unconditionally, so the method chosen decides
 * whether an older value can win. Paging by loadMoreConversations takes rows strictly older than a
 * timeStamp and skips any with a nonzero topTime; those rows come from queryAllTopConversations
 * instead.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.result.IMConversationAvatarResult
import com.im.sdk.db.result.IMConversationBasicInfoResult
import com.im.sdk.db.result.IMConversationMessageIndexResult
import com.im.sdk.db.result.IMConversationMessageResult
import com.im.sdk.db.result.IMConversationNameResult
import com.im.sdk.db.result.IMConversationResult
import com.im.sdk.view.vo.IMConversationMarkerResult
import com.im.sdk.view.vo.IMConversationSubNameResult

/**
 * None of the methods suspend, so each call blocks its thread while SQLite runs. Each collection
 * bound into in (...) is expanded into one placeholder per element, so an empty collection matches
 * no row.
 */
@Dao
interface InnerIMConversationDao {

    /**
     * Returns one row id per input entity, in input order. An entity whose key already exists is
     * skipped and reports -1, and the stored row keeps all its columns. Pass the ids to
     * queryConversationChatIds to learn which chats were newly created.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(conversationEntities: List<IMConversationEntity>): List<Long>

    /**
     * Does nothing when a row with the same key exists, so it cannot refresh a stored
     * conversation.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGroupConversation(conversationEntity: IMConversationEntity)

    /**
     * On a key conflict SQLite deletes the old row and inserts the new one, so every column,
     * including isTop, isMute and tseq, takes the passed entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceGroupConversations(conversationEntities: List<IMConversationEntity>)

    /**
     * Writes only the columns IMConversationResult declares. Rows found by primary key are
     * updated, missing ones are inserted, and other columns keep their stored values or the table
     * defaults.
     */
    @Upsert(entity = IMConversationEntity::class)
    fun updateConversationInfoList(list: List<IMConversationResult>)

    /**
     * Matches by primary key and changes only the columns of IMConversationBasicInfoResult.
     * Results with no matching row are dropped, whereas upsertConversationBasicInfo creates them.
     */
    @Update(entity = IMConversationEntity::class)
    fun updateConversationBasicInfoList(conversationResults: List<IMConversationBasicInfoResult>)

    @Upsert(entity = IMConversationEntity::class)
    fun upsertConversationBasicInfo(list: List<IMConversationBasicInfoResult>)

    /**
     * Update only: a message result for a chat with no row is skipped without error.
     */
    @Update(entity = IMConversationEntity::class)
    fun updateConversationMessageList(list: List<IMConversationMessageResult>)

    /**
     * Overwrites both columns without any tseq check, and a null argument stores null. Use
     * updateTopAndSequence when ordering against a sequence matters.
     */
    @Query("update im_conversation set isTop = :isTop, topTime = :topTime Where chatId = :chatId")
    fun updateTop(chatId: String?, isTop: Int?, topTime: Long?)

    /**
     * Moves tseq forward only. With a stored value of 5, topSeq 7 writes 7, topSeq 3 leaves 5, and
     * topSeq 5 rewrites 5. A null topSeq makes the comparison unknown, so only rows whose tseq is
     * already null match.
     */
    @Query("update im_conversation set tseq = :topSeq Where chatId = :chatId and (tseq <= :topSeq or tseq is null)")
    fun updateTopSeq(chatId: String?, topSeq: Long?)

    /**
     * Applies isTop and topTime only together with a tseq that is not older than the stored one,
     * so a late stale change is dropped. Equal sequences pass the <= test, so repeating a sequence
     * can still overwrite isTop and topTime.
     */
    @Query("update im_conversation set isTop = :isTop, topTime = :topTime, tseq = :topSeq Where chatId = :chatId and (tseq <= :topSeq  or tseq is null)")
    fun updateTopAndSequence(chatId: String?, isTop: Int?, topTime: Long?, topSeq: Long?)

    @Query("update im_conversation set isMute = :isMute Where chatId = :chatId")
    fun updateMute(chatId: String?, isMute: Int?)

    /**
     * Sets one isMute value on every listed chat in a single statement; ids with no row are
     * ignored.
     */
    @Query("update im_conversation set isMute = :isMute Where chatId in (:chatId)")
    fun updateMutes(chatId: Set<String>, isMute: Int?)

    @Query("update im_conversation set name = :name Where chatId = :chatId")
    fun updateName(chatId: String, name: String?)

    /**
     * Rows found by key get only the columns IMConversationNameResult carries; unknown chats are
     * inserted with the remaining columns at table defaults.
     */
    @Upsert(entity = IMConversationEntity::class)
    fun upsertName(result: List<IMConversationNameResult>)

    @Query("update im_conversation set avatar = :avatar Where chatId = :chatId")
    fun updateGroupAvatar(chatId: String, avatar: String?)

    @Upsert(entity = IMConversationEntity::class)
    fun upsertAvatar(result: List<IMConversationAvatarResult>)

    /**
     * Overwrites all four columns in one statement. None of them accepts null, so the caller
     * supplies every value even when only one changed.
     */
    @Query("update im_conversation set avatar = :avatar,name = :name,content = :content,onlyTwo = :onlyTwo Where chatId = :chatId")
    fun updateFolder(chatId: String, avatar: String, name: String, content: String, onlyTwo: Int)

    /**
     * Writes both columns together; a null argument clears that column instead of keeping the old
     * value.
     */
    @Query("update im_conversation set lastMessageIndex = :lastMessageIndex, hideSequence = :hideSequence Where chatId = :chatId")
    fun updateLastMessageIndex(chatId: String, lastMessageIndex: Long?, hideSequence: Long?)

    /**
     * Strictly increasing: with 10 stored, seq 12 writes 12, while 10 or 8 changes nothing. A null
     * seq matches only rows whose value is already null.
     */
    @Query("update im_conversation set maxMessageSequence = :seq Where chatId = :chatId and (maxMessageSequence < :seq or maxMessageSequence is null)")
    fun updateMaxMessageSeq(chatId: String, seq: Long?)

    /**
     * Has no guard, unlike updateMaxMessageSeq, so it can lower maxMessageSequence, and it stores
     * nulls as given.
     */
    @Query("update im_conversation set lastMid = :lastMid, maxMessageIndex = :maxMessageIndex, maxMessageSequence = :maxMessageSequence  Where chatId = :chatId")
    fun updateLastMessageMid(chatId: String, lastMid: String?, maxMessageIndex: Long?, maxMessageSequence: Long?)

    @Query("update im_conversation set lastMid = :lastMid Where chatId in (:chatIds)")
    fun updateLastMessageMids(chatIds: List<String>?, lastMid: String?)

    /**
     * loadMoreConversations and the queryConversationIds and queryConversations overloads filter
     * and sort by timeStamp, so changing it moves the chat within those results.
     */
    @Query("update im_conversation set timeStamp = :timeStamp Where chatId = :chatId")
    fun updateConversationTimeStamp(chatId: String, timeStamp: Long?)

    @Upsert(entity = IMConversationEntity::class)
    fun updateConversationMarker(list: List<IMConversationMarkerResult>)

    @Upsert(entity = IMConversationEntity::class)
    fun updateConversationSubName(list: List<IMConversationSubNameResult>)

    /**
     * Update only: list entries whose key has no row are skipped.
     */
    @Update(entity = IMConversationEntity::class)
    fun updateConversationMessageIndexAndSequence(list: List<IMConversationMessageIndexResult>)

    /**
     * rowId is SQLite's built-in row id, the value insert returns. An id of -1 selects nothing, so
     * only inserted chats come back, not necessarily in input order.
     */
    @Query("select chatId from im_conversation where rowId in (:ids)")
    fun queryConversationChatIds(ids: List<Long>): List<String>

    /**
     * Reads only these seven columns into each entity; its other properties are not loaded from
     * the row. The no-argument overload does the same for every conversation.
     */
    @Query("select chatId,aChatId,type,topTime,timeStamp,hideSequence,lastMessageIndex from im_conversation where chatId in (:chatIds)")
    fun queryConversationSortList(chatIds: List<String>?): List<IMConversationEntity>?

    @Query("select chatId,aChatId,type,topTime,timeStamp,hideSequence,lastMessageIndex from im_conversation")
    fun queryConversationSortList(): List<IMConversationEntity>?

    @Query("SELECT * FROM im_conversation where timeStamp < :timeStamp and (topTime = 0 or topTime is null) ORDER BY timeStamp DESC LIMIT :count")
    fun loadMoreConversations(timeStamp: Long?, count: Int): List<IMConversationEntity>?

    @Query("select chatId from im_conversation where timeStamp > :timeStamp ORDER BY timeStamp DESC")
    fun queryConversationIds(timeStamp: Long?): List<String>?

    @Query("select chatId from im_conversation where timeStamp > :from and timeStamp < :to ORDER BY timeStamp DESC")
    fun queryConversationIds(from: Long?, to: Long?): List<String>?

    @Query("select * from im_conversation where timeStamp > :from and timeStamp < :to ORDER BY timeStamp DESC")
    fun queryConversations(from: Long?, to: Long?): List<IMConversationEntity>?

    @Query("select * from im_conversation")
    fun queryConversations(): List<IMConversationEntity>?

    @Query("select * from im_conversation where chatId = :chatId")
    fun queryConversation(chatId: String?): IMConversationEntity?

    @Query("select aChatId from im_conversation where chatId in (:chatIds)")
    fun queryAChatIds(chatIds: List<String>?): List<String>?

    @Query("select chatId from im_conversation")
    fun queryChatIds(): List<String>?

    @Query("select chatId from im_conversation")
    fun queryAllChatIds(): List<String>?

    @Query("select aChatId from im_conversation")
    fun queryAChatIds(): List<String>?

    @Query("select chatId from im_conversation where aChatId not in (:chatIds)")
    fun queryNotInAChatIds(chatIds: List<String>?): List<String>?

    @Query("select * from im_conversation where topTime != 0 ORDER BY topTime desc")
    fun queryAllTopConversations(): List<IMConversationEntity>?

    @Query("select * from im_conversation where chatId in (:chatIds) ORDER BY timeStamp desc")
    fun queryConversationList(chatIds: Set<String>?): List<IMConversationEntity>?

    @Query("SELECT chatId from im_conversation group by chatId")
    fun queryChatIdsGroupByChatId(): List<String>?

    @Query("select isMute from im_conversation Where chatId = :chatId")
    fun queryConversationMuteByChatId(chatId: String?): Int?

    @MapInfo(keyColumn = "chatId", valueColumn = "lastMid")
    @Query("select chatId,lastMid from im_conversation Where isMute != 1")
    fun queryUnMuteConversationLastMids(): Map<String, String>?

    @Query("select onlyTwo from im_conversation Where chatId = :chatId")
    fun queryConversationTypeByChatId(chatId: String?): Int?

    @Query("select chatId from im_conversation where chatId in (:chatIds)")
    fun queryExistConversationIds(chatIds: List<String>?): List<String>?

    @Query("select chatId from im_conversation where chatId in (:chatIds) and (name is null or avatar is null)")
    fun queryNotCompleteConversationIds(chatIds: List<String>?): List<String>?

    @Query("select chatId from im_conversation where chatId in (:chatIds) and onlyTwo = 1")
    fun querySingleChatIds(chatIds: List<String>?): List<String>?

    @Query("delete from im_conversation where chatId in (:chatIds)")
    fun clearConversationByChatIds(chatIds: Set<String>?)
}
