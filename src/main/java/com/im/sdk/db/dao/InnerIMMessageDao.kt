package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMMaxMessageResult
import com.im.sdk.db.result.IMMessageResult

/**
 * Room generates the implementation at build time and checks each query's columns against the
 * entity, so renaming a column in IMMessageEntity requires editing every query that names it.
 */
@Dao
interface InnerIMMessageDao {
    /**
     * On a constraint conflict this throws instead of replacing the row. On success it returns the
     * new rowid, which is the id used as a paging cursor below.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertMessage(messageModel: IMMessageEntity): Long

    /**
     * Conflicting rows are dropped silently while the others are inserted. Nothing is returned, so
     * a caller cannot tell which entities were skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessages(messageEntities: List<IMMessageEntity>)

    /**
     * There is no delStatus or type filter, so soft-deleted rows and type 82 rows are counted too.
     */
    @Query("SELECT count(id) from im_message")
    fun getMessageCount(): Long

    /**
     * Reads across all chats with an inclusive lower bound and no deletion or type filter. With
     * lastId 10 and count 3 it returns ids 10, 11 and 12 when they exist.
     */
    @Query("SELECT * FROM im_message where id >= :lastId ORDER BY id LIMIT :count")
    fun loadMoreMessagesFromStart(
        lastId: Long, count: Int
    ): List<IMMessageEntity>?

    @Query("SELECT id from im_message order by id asc limit 1")
    fun getStartMessageId(): Long

    /**
     * Returns the highest id of any row, deleted or not, and null when the table is empty.
     */
    @Query("SELECT id FROM im_message order by id desc limit 1")
    fun queryMessageMaxIndex(): Long?

    @Query("SELECT id FROM im_message where sequence == :sequence")
    fun queryMessageIndexBySequence(sequence: Long?): Long?

    @Query("SELECT sequence FROM im_message where id == :id")
    fun queryMessageSequenceByIndex(id: Long?): Long?

    @Query("SELECT sequence FROM im_message where mid in (:mids) order by sequence desc limit 1")
    fun queryMaxSequence(mids: List<String>?): Long?

    @Query("update im_message set delStatus = :status where mid in (:mids)")
    fun deleteMessagesByMids(mids: Set<String>?, status: Int)

    /**
     * Marks every row of the chat except the listed mids. Because the whole delStatus value is
     * overwritten, any other bits already set in that column are lost.
     */
    @Query("update im_message set delStatus = :status where chatId == :chatId and mid not in (:mids)")
    fun deleteMessagesByChatId(
        chatId: String?, mids: List<String>?, status: Int
    )

    /**
     * Works like deleteMessagesByChatId but only touches rows whose sender equals uid.
     */
    @Query("update im_message set delStatus = :status where chatId == :chatId and sender == :uid and mid not in (:mids)")
    fun deleteMyMessagesByChatId(
        chatId: String?, uid: String?, mids: List<String>?, status: Int
    )

    /**
     * Returns a list with at most one element, the highest-sequence visible row across all chats,
     * or an empty list. Type 82 rows are not excluded here.
     */
    @Query("SELECT * FROM im_message where delStatus & 1 == 0 ORDER BY sequence DESC LIMIT 1")
    fun queryLocalSequence(): List<IMMessageEntity?>

    /**
     * Unlike most reads, this one includes soft-deleted rows and only excludes type 82.
     */
    @Query("SELECT * FROM im_message where chatId == :chatId and type != 82 ORDER BY sequence DESC LIMIT 1")
    fun queryLocalChatSequence(chatId: String?): IMMessageEntity?

    @Query("SELECT mid FROM im_message where mid in (:mids)")
    fun existMids(mids: List<String?>): List<String?>

    /**
     * Room matches each IMMessageResult to an entity row by primary key and writes only the
     * columns that IMMessageResult declares. Results without a matching row are ignored.
     */
    @Update(entity = IMMessageEntity::class)
    fun updateMessageDel(messageResults: List<IMMessageResult>)

    /**
     * Updates that filter on type != 82 leave type 82 rows unchanged without reporting it. The
     * calls return nothing, so a missing mid goes unnoticed as well.
     */
    @Query("update im_message set status = :status Where mid = :mid and type != 82")
    fun updateStatus(mid: String, status: Int)

    /**
     * Writes delStatus as a whole value, the same as the bulk deletes above.
     */
    @Query("update im_message set delStatus = :status Where mid = :mid and type != 82")
    fun updateDelStatus(mid: String?, status: Int)

    /**
     * Rows of type 82 are excluded; every other row whose mid is in the set gets the new status.
     */
    @Query("update im_message set status = :status Where mid in (:mids) and type != 82")
    fun updateMessageStatusByMids(
        status: Int, mids: Set<String?>?
    )

    /**
     * The column is spelled crateTime in the schema, and the parameter is bound into it.
     */
    @Query("update im_message set crateTime = :createTime Where mid = :mid and type != 82")
    fun updateCreateTime(mid: String, createTime: Long)

    /**
     * Only rows whose type is not 82 are changed.
     */
    @Query("update im_message set displayTime = :displayTime Where mid = :mid and type != 82")
    fun updateDisplayTime(mid: String, displayTime: Long)

    /**
     * Has no type filter, so type 82 rows get their sequence changed too. A null sequence stores
     * NULL.
     */
    @Query("update im_message set sequence = :sequence Where mid = :mid")
    fun updateSequence(mid: String, sequence: Long?)

    /**
     * The three paging queries differ in bound and order. For chat ids 5 to 20, with lastId 12 and
     * count 3, FromBottom gives 13, 14, 15, HaveMe gives 12, 13, 14, and FromTop gives 11, 10, 9
     * in descending order, which callers reverse if they need ascending rows.
     */
    @Query("SELECT * FROM im_message where id > :lastId and chatId = :chatId and delStatus & 1 == 0 and type != 82 ORDER BY id LIMIT :count")
    fun loadMoreMessagesFromBottom(
        chatId: String?, lastId: Long, count: Int
    ): List<IMMessageEntity>?

    @Query("SELECT * FROM im_message where id >= :lastId and chatId = :chatId and delStatus & 1 == 0 and type != 82 ORDER BY id LIMIT :count")
    fun loadMoreMessagesFromBottomHaveMe(
        chatId: String?, lastId: Long, count: Int
    ): List<IMMessageEntity>?

    @Query("SELECT * FROM im_message where id < :lastId and chatId = :chatId and delStatus & 1 == 0 and type != 82 ORDER BY id Desc LIMIT :count")
    fun loadMoreMessagesFromTop(
        chatId: String?, lastId: Long, count: Int
    ): List<IMMessageEntity>?

    @Query("SELECT * from im_message where status = :status and delStatus & 1 == 0 and type != 82 ")
    fun queryMessagesByStatus(status: Int): List<IMMessageEntity>

    /**
     * Keeps soft-deleted rows but still drops type 82.
     */
    @Query("SELECT * FROM im_message where mid in (:mids) and type != 82")
    fun queryMessagesByMidsIncludeDel(mids: List<String?>?): List<IMMessageEntity>

    /**
     * Same mids lookup but hides soft-deleted rows. An absent mid simply produces no row, so the
     * result can be shorter than the input set.
     */
    @Query("SELECT *  FROM im_message where mid in (:mids) and delStatus & 1 == 0 and type != 82 ")
    fun queryMessagesByMids(mids: Set<String?>?): List<IMMessageEntity>?

    @Query("SELECT * FROM im_message where mid in (:mids) and type != 82 ")
    fun queryRawMessages(mids: Set<String?>?): List<IMMessageEntity>?

    @Query("SELECT * FROM im_message where mid = :mid and delStatus & 1 == 0 and type != 82 ")
    fun queryMessagesByMid(mid: String?): IMMessageEntity?

    @Query("SELECT id, mid, sequence FROM im_message where mid in (:mids) and delStatus & 1 == 0 and type != 82 ")
    fun queryMaxMessages(mids: Set<String?>?): List<IMMaxMessageResult>?

    @Query("SELECT * FROM im_message where mid = :mid and type != 82 ")
    fun queryRawMessage(mid: String?): IMMessageEntity?

    @Query("SELECT id FROM im_message where mid = :mid and delStatus & 1 == 0 and type != 82 ")
    fun queryMessageIndexByMid(mid: String?): Long?

    @Query("SELECT id FROM im_message where chatId = :chatId and mid not in (:exceptMids) and delStatus & 1 == 0 and type != 82 ORDER BY id desc limit 1")
    fun queryMaxIndexByChatId(chatId: String?, exceptMids: List<String?>): Long?

    @Query("SELECT * FROM im_message where chatId == :chatId and sender == :uid and delStatus & 1 == 0 and type != 82 and sequence < :sequence ")
    fun queryMyMessagesByChatId(
        chatId: String?, uid: String?, sequence: Long
    ): List<IMMessageEntity?>

    /**
     * There is no ORDER BY, so the row order is whatever SQLite yields.
     */
    @Query("SELECT * FROM im_message where chatId == :chatId and delStatus & 1 == 0 and type != 82 ")
    fun queryAllMessagesByChatId(chatId: String?): List<IMMessageEntity>

    /**
     * Room builds the map from the two named columns, so a key that repeats keeps only one value.
     * The types list is an exclusion list supplied by the caller.
     */
    @MapInfo(keyColumn = "mid", valueColumn = "chatId")
    @Query("SELECT mid,chatId from im_message where readStatus = 0 and delStatus & 1 == 0 and type not in (:types)")
    fun queryMessagesByUnRead(types: List<Int>): Map<String, String>?

    @Query("SELECT * from im_message where id <:lastId and chatId = :chatId and delStatus & 1 == 0 and type != 82  ORDER BY id desc limit 1 ")
    fun queryMessageLimit(lastId: Long?, chatId: String?): IMMessageEntity?

    @MapInfo(keyColumn = "chatId", valueColumn = "displayTime")
    @Query("SELECT * from im_message where chatId in (:chatIds) and delStatus & 1 == 0 and type != 82 group by chatId having id = max(id)")
    fun queryMessageDisplayTimeMap(chatIds: Set<String>?): Map<String, Long>?

    @MapInfo(keyColumn = "mid", valueColumn = "sender")
    @Query("SELECT mid,sender from im_message where readStatus = 0 and chatId = :chatId and delStatus & 1 == 0 and type not in (:types)")
    fun queryUnReadConversationMessagesByChatId(
        chatId: String?, types: List<Int>
    ): Map<String, String>?

    @MapInfo(keyColumn = "mid", valueColumn = "chatId")
    @Query("SELECT mid,chatId from im_message where readStatus = 0 and chatId in (:chatIds) and delStatus & 1 == 0 and type not in (:types) ")
    fun queryUnReadConversationMessages(
        chatIds: List<String>, types: List<Int>
    ): Map<String, String>?

    @MapInfo(keyColumn = "mid", valueColumn = "chatId")
    @Query("SELECT mid,chatId from im_message where readStatus = 0 and mid in (:mids) and delStatus & 1 == 0 and type not in (:types) ")
    fun queryUnReadConversationMessagesByMids(
        mids: Collection<String>,
        types: List<Int>
    ): Map<String, String>?

    @Query("SELECT count(*) from im_message where readStatus = 0 and chatId = :chatId and atType in (:atTypes) and delStatus & 1 == 0 and type != 82")
    fun queryAtMessagesByChatId(
        chatId: String?, atTypes: List<Int>
    ): Int?

    @Query("update im_message set readStatus = :readStatus Where chatId = :chatId and type != 82")
    fun updateMessageReadByChatId(
        chatId: String,
        readStatus: Int
    )

    /**
     * Has no type filter and overwrites content for any row with this mid, including deleted and
     * type 82 rows.
     */
    @Query("update im_message set content = :content Where mid = :mid")
    fun updateMessageContent(mid: String?, content: String?)

    /**
     * Sets readStatus to 1, while the unread queries above select readStatus = 0.
     */
    @Query("update im_message set readStatus = 1 Where mid in (:mids) and type != 82")
    fun updateMessageIsReadByMids(mids: Set<String?>?)

    /**
     * Only a row of type 15 is changed. A mid of any other type is left as it is and raises no
     * error.
     */
    @Query("update im_message set content = :content Where mid = :mid and type == 15")
    fun updateAtMessageTranslate(mid: String, content: String)

    /**
     * Soft-deletes every row of the listed chats, including type 82 rows, by replacing delStatus.
     */
    @Query("update im_message set delStatus = :status where chatId in (:chatIds)")
    fun clearMessagesByChatIds(chatIds: List<String>?, status: Int)

    /**
     * In SQLite, bare columns in an aggregate query come from the row holding max(id). Each chat
     * therefore yields its newest visible row, and chats with no visible rows are absent. The same
     * rule applies to the map variants, and the sequence map also counts deleted rows.
     */
    @Query("SELECT * from im_message where chatId in (:chatIds) and delStatus & 1 == 0 and type != 82 group by chatId having id = max(id)")
    fun queryMessageIndexByChatIds(chatIds: Set<String?>?): List<IMMessageEntity?>?

    @MapInfo(keyColumn = "chatId", valueColumn = "id")
    @Query("SELECT chatId,id from im_message where chatId in (:chatIds) and delStatus & 1 == 0 and type != 82 group by chatId having id = max(id)")
    fun queryMessageIndexMap(chatIds: Set<String?>?): Map<String, Long>?

    @MapInfo(keyColumn = "chatId", valueColumn = "sequence")
    @Query("SELECT chatId,sequence from im_message where chatId in (:chatIds) and type != 82 group by chatId having sequence = max(sequence)")
    fun queryMessageSequenceMap(chatIds: Set<String?>?): Map<String, Long>?

    @Query("SELECT * from im_message where chatId in (:chatIds) and delStatus & 1 == 0 and type in (:types) ORDER BY id desc")
    fun queryMessagesByType(chatIds: String?, types: List<Int?>): List<IMMessageEntity>?

    @Query("SELECT * from im_message where chatId in (:chatIds)  and type in (:types) ORDER BY id desc")
    fun queryRawMessagesByType(
        chatIds: String?,
        types: List<Int>
    ): List<IMMessageEntity>?

    @Query("SELECT mid from im_message where mid not in (:mids) and chatId = :chatId and delStatus & 1 == 0 and type != 82  ORDER BY id desc limit 1 ")
    fun queryMaxMessageMidByChatId(chatId: String?, mids: List<String?>?): String?

    @Query("SELECT * FROM im_message where amid = :amid and delStatus & 1 == 0 and type != 82")
    fun queryMessagesByAmid(amid: String?): IMMessageEntity?

    @Query("SELECT * FROM im_message where (type = 19 or type = 6) and delStatus & (62 & ~delStatus) == 0 and delStatus & 1 == 0 and type != 82")
    fun getEnableMessages(): List<IMMessageEntity>?

    @Query("update im_message set content = :content Where mid = :mid and type == 1")
    fun updateTextMessageTranslate(mid: String, content: String)

    /**
     * Only a row of type 19 is changed; other types are left untouched.
     */
    @Query("update im_message set content = :content Where mid = :mid and type == 19")
    fun updateCardMessageContent(mid: String, content: String)

    /**
     * Groups by chatId without an aggregate, so SQLite picks aChatId and sender from an arbitrary
     * row in each chat. The map is then keyed by aChatId, so equal keys collapse to one entry.
     */
    @MapInfo(keyColumn = "aChatId", valueColumn = "sender")
    @Query("SELECT aChatId, sender from im_message where sender in (:uids) and delStatus & 1 == 0 and type not in (:types) group by chatId ")
    fun queryAchatIdBySender(uids: List<String?>, types: List<Int>): Map<String, String>?

    @Query("SELECT aChatId from im_message where chatId in (:chatIds) and sender = :uid and delStatus & 1 == 0 and type not in (:types) group by chatId ")
    fun queryExistAchatIdsBySender(uid: String, chatIds: List<String>?, types: List<Int>): List<String>?
}
