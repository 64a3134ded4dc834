/*
 * Wraps the message operations of the inner database's messageDao() so callers never use
 * InnerIMDataBase directly. Each suspend method builds a DBQueueTask from two parts. The first is
 * a label: a fixed method tag, usually followed by one interpolated argument. The second is a
 * block that receives the database, looks up messageDao() and forwards the arguments. Arguments
 * pass through unchanged, except that two methods replace a null list with an empty one. The task
 * goes to queue.en, and each method returns whatever that call yields. No state is held here
 * beyond the shared queue.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMMessageResult

/**
 * Holds only the queue it is given. Every method in this class reaches the database solely through
 * queue.en with a DBQueueTask, so the queue passed in decides how all of these calls run.
 */
internal class IMMessageDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * Unlike the other writes, this one does not declare Unit, so its type is inferred from what
     * en yields for the inner insertMessage. The label carries the entity's amid: amid "a1" gives
     * "IMMessageDao_insertMessage + a1".
     */
    suspend fun insertMessage(messageModel: IMMessageEntity) =
        queue.en(DBQueueTask("IMMessageDao_insertMessage + ${messageModel.amid}") { db ->
            db.messageDao().insertMessage(messageModel)
        })

    suspend fun insertMessages(messageEntities: List<IMMessageEntity>?): Unit =
        queue.en(DBQueueTask("IMMessageDao_insertMessages") {
            // orEmpty turns a null list into an empty one, so the inner insertMessages is always
            // called with a non-null list, even when the caller passed null.
            it.messageDao().insertMessages(messageEntities.orEmpty())
        })

    suspend fun getMessageCount() =
        queue.en(DBQueueTask("IMMessageDao_getMessageCount") {
            it.messageDao().getMessageCount()
        })

    /**
     * Unlike the FromBottom and FromTop loaders further down, this takes no chat id, so the inner
     * query gets only the id bound and the count. For example, lastId 42 gives the label
     * "IMMessageDao_loadMoreMessagesFromStart + 42".
     */
    suspend fun loadMoreMessagesFromStart(lastId: Long, count: Int) =
        queue.en(DBQueueTask("IMMessageDao_loadMoreMessagesFromStart + $lastId") {
            it.messageDao().loadMoreMessagesFromStart(lastId, count)
        })

    suspend fun getStartMessageId() =
        queue.en(DBQueueTask("IMMessageDao_getStartMessageId") {
            it.messageDao().getStartMessageId()
        })

    suspend fun queryMessageMaxIndex() =
        queue.en(DBQueueTask("IMMessageDao_queryMessageMaxIndex") {
            it.messageDao().queryMessageMaxIndex()
        })

    /**
     * A null sequence is not filtered here. It reaches the inner query as null, and the label ends
     * in "+ null".
     */
    suspend fun queryMessageIndexBySequence(sequence: Long?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageIndexBySequence + $sequence") {
            it.messageDao().queryMessageIndexBySequence(sequence)
        })

    /**
     * Mirrors queryMessageIndexBySequence in the other direction. The id is nullable and is
     * forwarded as-is.
     */
    suspend fun queryMessageSequenceByIndex(id: Long?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageSequenceByIndex + $id") {
            it.messageDao().queryMessageSequenceByIndex(id)
        })

    /**
     * The label interpolates the whole list through its toString, so mids ["x", "y"] yields
     * "queryMaxMessages + [x, y]", and null yields "queryMaxMessages + null".
     */
    suspend fun queryMaxSequence(mids: List<String>?) =
        queue.en(DBQueueTask("queryMaxMessages + $mids") {
            it.messageDao().queryMaxSequence(mids)
        })

    /**
     * Taking a Set means the mids arrive without duplicates. The label omits the ids, so it stays
     * the same size however large the batch is.
     */
    suspend fun deleteMessagesByMids(mids: Set<String>?, status: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_deleteMessagesByMids") {
            it.messageDao().deleteMessagesByMids(mids, status)
        })

    /**
     * Both the chat id and the mid list are forwarded as given, nulls included. Only chatId
     * appears in the label.
     */
    suspend fun deleteMessagesByChatId(chatId: String?, mids: List<String>?, status: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_deleteMessagesByChatId + $chatId") {
            it.messageDao().deleteMessagesByChatId(chatId, mids, status)
        })

    /**
     * Takes the same arguments as deleteMessagesByChatId plus uid. All four are forwarded in
     * declaration order to the inner method of the same name.
     */
    suspend fun deleteMyMessagesByChatId(
        chatId: String?,
        uid: String?,
        mids: List<String>?,
        status: Int
    ): Unit =
        queue.en(DBQueueTask("IMMessageDao_deleteMyMessagesByChatId + $chatId") {
            it.messageDao().deleteMyMessagesByChatId(chatId, uid, mids, status)
        })

    suspend fun queryLocalSequence() =
        queue.en(DBQueueTask("IMMessageDao_queryLocalSequence") {
            it.messageDao().queryLocalSequence()
        })

    /**
     * This is the per-chat form of queryLocalSequence above. A null chatId is passed straight to
     * the inner query.
     */
    suspend fun queryLocalChatSequence(chatId: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryLocalChatSequence + $chatId") {
            it.messageDao().queryLocalChatSequence(chatId)
        })

    /**
     * mids is declared non-null, so no orEmpty step is applied. The block captures the list
     * reference, not a copy.
     */
    suspend fun existMids(mids: List<String>) =
        queue.en(DBQueueTask("IMMessageDao_existMids") {
            it.messageDao().existMids(mids)
        })

    /**
     * As in insertMessages, a null list becomes empty before the inner updateMessageDel is called.
     */
    suspend fun updateMessageDel(messageResults: List<IMMessageResult>?): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateMessageDel") {
            it.messageDao().updateMessageDel(messageResults.orEmpty())
        })

    /**
     * mid must be non-null here, whereas updateDelStatus below also accepts null.
     */
    suspend fun updateStatus(mid: String, status: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateStatus + $mid") {
            it.messageDao().updateStatus(mid, status)
        })

    suspend fun updateDelStatus(mid: String?, status: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateDelStatus + $mid") {
            it.messageDao().updateDelStatus(mid, status)
        })

    /**
     * Status comes first in this parameter list, the reverse of deleteMessagesByMids. The label
     * records the status value rather than the ids: status 3 gives
     * "IMMessageDao_updateMessageStatusByMids + 3".
     */
    suspend fun updateMessageStatusByMids(status: Int, mids: Set<String>?): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateMessageStatusByMids + $status") {
            it.messageDao().updateMessageStatusByMids(status, mids)
        })

    suspend fun updateCreateTime(mid: String, createTime: Long): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateCreateTime + $mid") {
            it.messageDao().updateCreateTime(mid, createTime)
        })

    suspend fun updateDisplayTime(mid: String, displayTime: Long): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateDisplayTime + $mid") {
            it.messageDao().updateDisplayTime(mid, displayTime)
        })

    /**
     * The sequence may be null and is forwarded without change. Only the mid goes into the label.
     */
    suspend fun updateSequence(mid: String, sequence: Long?): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateSequence + $mid") {
            it.messageDao().updateSequence(mid, sequence)
        })

    /**
     * The label records only chatId. lastId and count reach the inner query but are not visible in
     * the label.
     */
    suspend fun loadMoreMessagesFromBottom(chatId: String?, lastId: Long, count: Int) =
        queue.en(DBQueueTask("IMMessageDao_loadMoreMessagesFromBottom + $chatId") {
            it.messageDao().loadMoreMessagesFromBottom(chatId, lastId, count)
        })

    /**
     * Takes the same arguments and builds the same kind of label as loadMoreMessagesFromBottom,
     * but calls a separate inner query.
     */
    suspend fun loadMoreMessagesFromBottomHaveMe(chatId: String?, lastId: Long, count: Int) =
        queue.en(DBQueueTask("IMMessageDao_loadMoreMessagesFromBottomHaveMe + $chatId") {
            it.messageDao().loadMoreMessagesFromBottomHaveMe(chatId, lastId, count)
        })

    suspend fun loadMoreMessagesFromTop(chatId: String?, lastId: Long, count: Int) =
        queue.en(DBQueueTask("IMMessageDao_loadMoreMessagesFromTop + $chatId") {
            it.messageDao().loadMoreMessagesFromTop(chatId, lastId, count)
        })

    suspend fun queryMessagesByStatus(status: Int) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByStatus + $status") {
            it.messageDao().queryMessagesByStatus(status)
        })

    /**
     * Accepts a List, unlike queryMessagesByMids below, which takes a Set. Any duplicates in this
     * list are passed on to the inner query.
     */
    suspend fun queryMessagesByMidsIncludeDel(mids: List<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByMidsIncludeDel") {
            it.messageDao().queryMessagesByMidsIncludeDel(mids)
        })

    suspend fun queryMessagesByMids(mids: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByMids") {
            it.messageDao().queryMessagesByMids(mids)
        })

    suspend fun queryRawMessages(mids: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryRawMessages") {
            it.messageDao().queryRawMessages(mids)
        })

    suspend fun queryMessagesByMid(mid: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByMid + $mid") {
            it.messageDao().queryMessagesByMid(mid)
        })

    suspend fun queryRawMessage(mid: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryRawMessage + $mid") {
            it.messageDao().queryRawMessage(mid)
        })

    suspend fun queryMessageIndexByMid(mid: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageIndexByMid + $mid") {
            it.messageDao().queryMessageIndexByMid(mid)
        })

    /**
     * exceptMids is non-null, so callers with nothing to exclude pass an empty list.
     */
    suspend fun queryMaxIndexByChatId(chatId: String?, exceptMids: List<String>) =
        queue.en(DBQueueTask("IMMessageDao_queryMaxIndexByChatId + $chatId") {
            it.messageDao().queryMaxIndexByChatId(chatId, exceptMids)
        })

    /**
     * sequence is a non-null Long, while chatId and uid may each be null.
     */
    suspend fun queryMyMessagesByChatId(chatId: String?, uid: String?, sequence: Long) =
        queue.en(DBQueueTask("IMMessageDao_queryMyMessagesByChatId + $chatId") {
            it.messageDao().queryMyMessagesByChatId(chatId, uid, sequence)
        })

    suspend fun queryAllMessagesByChatId(chatId: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryAllMessagesByChatId + $chatId") {
            it.messageDao().queryAllMessagesByChatId(chatId)
        })

    suspend fun queryMessagesByUnRead(types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByUnRead") {
            it.messageDao().queryMessagesByUnRead(types)
        })

    /**
     * lastId is nullable. A null lastId is forwarded and shows as "IMMessageDao_queryMessageLimit
     * + null" in the label.
     */
    suspend fun queryMessageLimit(lastId: Long?, chatId: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageLimit + $lastId") {
            it.messageDao().queryMessageLimit(lastId, chatId)
        })

    suspend fun queryMessageDisplayTimeMap(chatIds: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageDisplayTimeMap") {
            it.messageDao().queryMessageDisplayTimeMap(chatIds)
        })

    suspend fun queryUnReadConversationMessagesByChatId(chatId: String?, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryUnReadConversationMessagesByChatId + $chatId") {
            it.messageDao().queryUnReadConversationMessagesByChatId(chatId, types)
        })

    suspend fun queryUnReadConversationMessages(chatIds: List<String>, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryUnReadConversationMessages") {
            it.messageDao().queryUnReadConversationMessages(chatIds, types)
        })

    /**
     * Declared as Collection, so either a List or a Set of mids can be passed without converting
     * it first.
     */
    suspend fun queryUnReadConversationMessagesByMids(mids: Collection<String>, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryUnReadConversationMessagesByMids") {
            it.messageDao().queryUnReadConversationMessagesByMids(mids, types)
        })

    suspend fun queryAtMessagesByChatId(chatId: String?, atTypes: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryAtMessagesByChatId + $chatId") {
            it.messageDao().queryAtMessagesByChatId(chatId, atTypes)
        })

    /**
     * chatId is non-null here, unlike the chat-scoped queries above, which accept null.
     */
    suspend fun updateMessageReadByChatId(chatId: String, readStatus: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateMessageReadByChatId + $chatId") {
            it.messageDao().updateMessageReadByChatId(chatId, readStatus)
        })

    suspend fun updateMessageContent(mid: String?, content: String?): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateMessageContent + $mid") {
            it.messageDao().updateMessageContent(mid, content)
        })

    suspend fun updateMessageIsReadByMids(mids: Set<String>?): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateMessageIsReadByMids") {
            it.messageDao().updateMessageIsReadByMids(mids)
        })

    suspend fun updateAtMessageTranslate(mid: String, content: String): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateAtMessageTranslate + $mid") {
            it.messageDao().updateAtMessageTranslate(mid, content)
        })

    /**
     * Unlike insertMessages, a null chatIds list is not replaced with an empty one. It reaches the
     * inner clear call as null.
     */
    suspend fun clearMessagesByChatIds(chatIds: List<String>?, status: Int): Unit =
        queue.en(DBQueueTask("IMMessageDao_clearMessagesByChatIds") {
            it.messageDao().clearMessagesByChatIds(chatIds, status)
        })

    /**
     * This and the two map queries below take the same nullable chat id set and differ only in
     * which inner query they call.
     */
    suspend fun queryMessageIndexByChatIds(chatIds: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageIndexByChatIds") {
            it.messageDao().queryMessageIndexByChatIds(chatIds)
        })

    suspend fun queryMessageIndexMap(chatIds: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageIndexMap") {
            it.messageDao().queryMessageIndexMap(chatIds)
        })

    suspend fun queryMessageSequenceMap(chatIds: Set<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessageSequenceMap") {
            it.messageDao().queryMessageSequenceMap(chatIds)
        })

    /**
     * Despite its plural name, chatIds is a single nullable String. It is forwarded and
     * interpolated into the label unchanged.
     */
    suspend fun queryMessagesByType(chatIds: String?, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByType + $chatIds") {
            it.messageDao().queryMessagesByType(chatIds, types)
        })

    /**
     * Has the same arguments and label pattern as queryMessagesByType, but calls the inner raw
     * variant.
     */
    suspend fun queryRawMessagesByType(chatIds: String?, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryRawMessagesByType + $chatIds") {
            it.messageDao().queryRawMessagesByType(chatIds, types)
        })

    suspend fun queryMaxMessageMidByChatId(chatId: String?, mids: List<String>?) =
        queue.en(DBQueueTask("IMMessageDao_queryMaxMessageMidByChatId + $chatId") {
            it.messageDao().queryMaxMessageMidByChatId(chatId, mids)
        })

    suspend fun queryMessagesByAmid(amid: String?) =
        queue.en(DBQueueTask("IMMessageDao_queryMessagesByAmid + $amid") {
            it.messageDao().queryMessagesByAmid(amid)
        })

    suspend fun getEnableMessages() =
        queue.en(DBQueueTask("IMMessageDao_getEnableMessages") {
            it.messageDao().getEnableMessages()
        })

    /**
     * Both lists are non-null. The label carries neither list.
     */
    suspend fun queryAchatIdBySender(uids: List<String>, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryAchatIdBySender") {
            it.messageDao().queryAchatIdBySender(uids, types)
        })

    /**
     * uid is required, chatIds may be null, and types must be supplied. All three are forwarded in
     * order.
     */
    suspend fun queryExistAchatIdsBySender(uid: String, chatIds: List<String>?, types: List<Int>) =
        queue.en(DBQueueTask("IMMessageDao_queryAchatIdBySender") {
            it.messageDao().queryExistAchatIdsBySender(uid, chatIds, types)
        })

    /**
     * Both mid and content are non-null. Only the mid appears in the label, not the content.
     */
    suspend fun updateTextMessageTranslate(mid: String, content: String): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateTextMessageTranslate + $mid") {
            it.messageDao().updateTextMessageTranslate(mid, content)
        })

    /**
     * Same shape as updateTextMessageTranslate, but calls the inner card-content update.
     */
    suspend fun updateCardMessageContent(mid: String, content: String): Unit =
        queue.en(DBQueueTask("IMMessageDao_updateCardMessageContent + $mid") {
            it.messageDao().updateCardMessageContent(mid, content)
        })

}
