/*
 * Exposes conversation-table reads and writes as suspend functions. Each one builds a DBQueueTask
 * from a text label and a closure object or lambda, passes it to queue.en, and returns whatever
 * that call yields. The class keeps no state besides the queue. Most methods only forward their
 * arguments to a dedicated closure class. The one with visible logic,
 * insertMessagesAndConversations, works on the InnerIMDataBase handed to its lambda: it stores
 * messages, derives one conversation row per chat from that chat's highest-sequence message,
 * inserts those rows, then updates the rows that were not inserted.
 */
package com.im.sdk.db.dao

import android.util.Log
import androidx.room.Transaction
import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMConversationAvatarResult
import com.im.sdk.db.result.IMConversationBasicInfoResult
import com.im.sdk.db.result.IMConversationMessageIndexResult
import com.im.sdk.db.result.IMConversationMessageResult
import com.im.sdk.db.result.IMConversationNameResult
import com.im.sdk.db.result.IMConversationResult
import com.im.sdk.view.vo.IMConversationMarkerResult
import com.im.sdk.view.vo.IMConversationSubNameResult

/**
 * The queue is the only field and every public method routes its work through it, so this class
 * adds no caching or locking of its own.
 */
class IMConversationDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * The entity is nullable and goes to the closure unchecked; the method returns Unit, so any
     * value produced by queue.en is discarded.
     */
    suspend fun insertGroupConversation(
        conversationEntity: IMConversationEntity?
    ) {
        queue.en(DBQueueTask("IMConversationDao_insertGroupConversation",
            IMConversationDaoInsertGroupConversationClosure2(conversationEntity)))
    }

    /**
     * The nullable list is forwarded unchanged; like most writers here, this returns nothing to
     * the caller.
     */
    suspend fun insertOrReplaceGroupConversations(
        conversationEntities: List<IMConversationEntity>?
    ) {
        queue.en(DBQueueTask("IMConversationDao_insertOrReplaceGroupConversations",
            IMConversationDaoInsertOrReplaceGroupConversationsClosure2(conversationEntities)))
    }

    /**
     * Unlike the two group-conversation inserts above, this returns the List<Long> produced by
     * queue.en, so callers can inspect per-row ids; the result may be null.
     */
    suspend fun insert(
        conversationEntities: List<IMConversationEntity>?
    ): List<Long>? {
        return queue.en(DBQueueTask("IMConversationDao_insert",
            IMConversationDaoInsertClosure2(conversationEntities)))
    }

    suspend fun updateConversationInfoList(
        list: List<IMConversationResult>?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationInfoList",
            IMConversationDaoUpdateConversationInfoListClosure2(list)))
    }

    suspend fun updateConversationBasicInfoList(
        conversationResults: List<IMConversationBasicInfoResult>?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationBasicInfoList",
            IMConversationDaoUpdateConversationBasicInfoListClosure2(conversationResults)))
    }

    /**
     * Takes a non-null list, whereas updateConversationBasicInfoList above accepts null; each
     * hands its list to a separate closure class.
     */
    suspend fun upsertConversationBasicInfo(
        list: List<IMConversationBasicInfoResult>
    ) {
        queue.en(DBQueueTask("IMConversationDao_upsertConversationBasicInfo",
            IMConversationDaoUpsertConversationBasicInfoClosure2(list)))
    }

    suspend fun updateConversationMessageList(
        list: List<IMConversationMessageResult>?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationMessageList",
            IMConversationDaoUpdateConversationMessageListClosure2(list)))
    }

    /**
     * The chatId is interpolated into the task label, as in the other single-chat updates below; a
     * null chatId gives a label ending in "null".
     */
    suspend fun updateTopAndSequence(
        chatId: String?,
        isTop: Int?,
        topTime: Long?,
        topSeq: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateTopAndSequence + $chatId",
            IMConversationDaoUpdateTopAndSequenceClosure2(chatId, isTop, topTime, topSeq)))
    }

    suspend fun updateTop(
        chatId: String?,
        isTop: Int?,
        topTime: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateTop + $chatId",
            IMConversationDaoUpdateTopClosure2(chatId, isTop, topTime)))
    }

    suspend fun updateTopSeq(
        chatId: String?,
        topSeq: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateTopSeq + $chatId",
            IMConversationDaoUpdateTopSeqClosure2(chatId, topSeq)))
    }

    /**
     * isMute is a nullable Int forwarded as is; the chatId in the label tells per-chat tasks
     * apart.
     */
    suspend fun updateMute(
        chatId: String?,
        isMute: Int?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateMute + $chatId",
            IMConversationDaoUpdateMuteClosure2(chatId, isMute)))
    }

    /**
     * Takes a set of chat ids but one mute value, sent as a single task; unlike updateMute, the
     * label carries no ids.
     */
    suspend fun updateMutes(
        chatId: Set<String>,
        isMute: Int?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateMutes",
            IMConversationDaoUpdateMutesClosure2(chatId, isMute)))
    }

    suspend fun updateName(
        chatId: String,
        name: String?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateName + $chatId",
            IMConversationDaoUpdateNameClosure2(chatId, name)))
    }

    suspend fun upsertName(result: List<IMConversationNameResult>) {
        queue.en(DBQueueTask("IMConversationDao_upsertName",
            IMConversationDaoUpsertNameClosure2(result)))
    }

    /**
     * Unlike updateName, this label omits the chatId.
     */
    suspend fun updateGroupAvatar(
        chatId: String,
        avatar: String?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateGroupAvatar",
            IMConversationDaoUpdateGroupAvatarClosure2(chatId, avatar)))
    }

    suspend fun upsertAvatar(result: List<IMConversationAvatarResult>) {
        queue.en(DBQueueTask("IMConversationDao_upsertAvatar",
            IMConversationDaoUpsertAvatarClosure2(result)))
    }

    /**
     * All four arguments are non-null, so callers must always supply avatar, name and content
     * together.
     */
    suspend fun updateFolder(
        chatId: String,
        avatar: String,
        name: String,
        content: String
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateFolder + $chatId",
            IMConversationDaoUpdateFolderClosure2(chatId, avatar, name, content)))
    }

    /**
     * lastMessageIndex and hideSequence may be null and are forwarded without checks.
     */
    suspend fun updateLastMessageIndex(
        chatId: String,
        lastMessageIndex: Long?,
        hideSequence: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateLastMessageIndex + $chatId",
            IMConversationDaoUpdateLastMessageIndexClosure2(chatId, lastMessageIndex, hideSequence)))
    }

    suspend fun updateLastMessageMid(
        chatId: String,
        lastMid: String?,
        maxMessageIndex: Long?,
        maxMessageSequence: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateLastMessageMid + $chatId",
            IMConversationDaoUpdateLastMessageMidClosure2(chatId, lastMid, maxMessageIndex, maxMessageSequence)))
    }

    /**
     * maxSeq may be null; this method does not compare it with any stored value.
     */
    suspend fun updateMaxMessageSeq(
        chatId: String,
        maxSeq: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateMaxMessageSeq + $chatId",
            IMConversationDaoUpdateMaxMessageSeqClosure2(chatId, maxSeq)))
    }

    suspend fun updateConversationTimeStamp(
        chatId: String,
        timeStamp: Long?
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationTimeStamp + $chatId",
            IMConversationDaoUpdateConversationTimeStampClosure2(chatId, timeStamp)))
    }

    suspend fun updateConversationMarker(list: List<IMConversationMarkerResult>) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationMarker",
            IMConversationDaoUpdateConversationMarkerClosure2(list)))
    }

    suspend fun updateConversationSubName(
        list: List<IMConversationSubNameResult>
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationSubName",
            IMConversationDaoUpdateConversationSubNameClosure2(list)))
    }

    suspend fun updateConversationMessageIndexAndSequence(
        list: List<IMConversationMessageIndexResult>
    ) {
        queue.en(DBQueueTask("IMConversationDao_updateConversationSubName",
            IMConversationDaoUpdateConversationMessageIndexAndSequenceClosure2(list)))
    }

    /**
     * Maps row ids back to chat ids; the private helper at the end does the same lookup directly
     * on the database's conversationDao.
     */
    suspend fun queryConversationChatIds(
        ids: List<Long>
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationChatIds",
            IMConversationDaoQueryConversationChatIdsClosure2(ids)))
    }

    suspend fun queryConversationSortList(
        chatIds: List<String>?
    ): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationSortList",
            IMConversationDaoQueryConversationSortListClosure2(chatIds)))
    }

    /**
     * Shares its label with the overload above but uses a different closure class, so labels alone
     * do not tell the two apart; queryConversationIds, queryConversations and queryAChatIds
     * overloads follow the same pattern.
     */
    suspend fun queryConversationSortList(): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationSortList",
            IMConversationDaoQueryConversationSortListClosure4()))
    }

    /**
     * timeStamp may be null and count is forwarded without any range check here.
     */
    suspend fun loadMoreConversations(
        timeStamp: Long?,
        count: Int
    ): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_loadMoreConversations",
            IMConversationDaoLoadMoreConversationsClosure2(timeStamp, count)))
    }

    suspend fun queryConversationIds(
        timeStamp: Long?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationIds",
            IMConversationDaoQueryConversationIdsClosure2(timeStamp)))
    }

    /**
     * Both bounds are nullable and passed straight to the closure.
     */
    suspend fun queryConversationIds(
        from: Long?,
        to: Long?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationIds",
            IMConversationDaoQueryConversationIdsClosure4(from, to)))
    }

    suspend fun queryConversations(
        from: Long?,
        to: Long?
    ): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversations",
            IMConversationDaoQueryConversationsClosure2(from, to)))
    }

    suspend fun queryConversations(): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversations",
            IMConversationDaoQueryConversationsClosure4()))
    }

    /**
     * The label reuses the queryConversations prefix with the chatId appended.
     */
    suspend fun queryConversation(
        chatId: String?
    ): IMConversationEntity? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversations + $chatId",
            IMConversationDaoQueryConversationClosure2(chatId)))
    }

    suspend fun queryAChatIds(
        chatIds: List<String>?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryAChatIds",
            IMConversationDaoQueryAChatIdsClosure2(chatIds)))
    }

    suspend fun queryAChatIds(): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryAChatIds",
            IMConversationDaoQueryAChatIdsClosure4()))
    }

    suspend fun queryChatIds(): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryChatIds",
            IMConversationDaoQueryChatIdsClosure2()))
    }

    suspend fun queryAllChatIds(): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryAllChatIds",
            IMConversationDaoQueryAllChatIdsClosure2()))
    }

    suspend fun queryNotInAChatIds(
        chatIds: List<String>?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryNotInAChatIds",
            IMConversationDaoQueryNotInAChatIdsClosure2(chatIds)))
    }

    suspend fun queryAllTopConversations(): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryAllTopConversations",
            IMConversationDaoQueryAllTopConversationsClosure2()))
    }

    /**
     * The label appends chatIds?.size, so a null set gives a label ending in "null" and an empty
     * set one ending in "0".
     */
    suspend fun queryConversationList(
        chatIds: Set<String>?
    ): List<IMConversationEntity>? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationList " + chatIds?.size,
            IMConversationDaoQueryConversationListClosure2(chatIds)))
    }

    suspend fun queryChatIdsGroupByChatId(): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryChatIdsGroupByChatId",
            IMConversationDaoQueryChatIdsGroupByChatIdClosure2()))
    }

    /**
     * Returns a nullable Int, so callers must handle a null result as well as the stored value.
     */
    suspend fun queryConversationMuteByChatId(
        chatId: String?
    ): Int? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationMuteByChatId + $chatId",
            IMConversationDaoQueryConversationMuteByChatIdClosure2(chatId)))
    }

    suspend fun queryUnMuteConversationLastMids(): Map<String, String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryUnMuteConversationLastMids",
            IMConversationDaoQueryUnMuteConversationLastMidsClosure2()))
    }

    suspend fun queryConversationTypeByChatId(
        chatId: String?
    ): Int? {
        return queue.en(DBQueueTask("IMConversationDao_queryConversationTypeByChatId + $chatId",
            IMConversationDaoQueryConversationTypeByChatIdClosure2(chatId)))
    }

    suspend fun queryExistConversationIds(
        chatIds: List<String>?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryExistConversationIds",
            IMConversationDaoQueryExistConversationIdsClosure2(chatIds)))
    }

    suspend fun querySingleChatIds(
        chatIds: List<String>?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_querySingleChatIds",
            IMConversationDaoQuerySingleChatIdsClosure2(chatIds)))
    }

    suspend fun queryNotCompleteConversationIds(
        chatIds: List<String>?
    ): List<String>? {
        return queue.en(DBQueueTask("IMConversationDao_queryNotCompleteConversationIds",
            IMConversationDaoQueryNotCompleteConversationIdsClosure2(chatIds)))
    }

    /**
     * Takes a nullable set and returns nothing; the closure receives the set unchanged.
     */
    suspend fun clearConversationByChatIds(
        chatIds: Set<String>?
    ) {
        queue.en(DBQueueTask("IMConversationDao_clearConversationByChatIds",
            IMConversationDaoClearConversationByChatIdsClosure2(chatIds)))
    }

    /**
     * Expects messages already grouped per chat in availableMessageMap and the mids to look up in
     * maxMids; shareUserId decides which time field becomes each conversation's timestamp.
     */
    suspend fun insertMessagesAndConversations(
        messages: List<IMMessageEntity>,
        availableMessageMap: Map<String, List<IMMessageEntity>>,
        maxMids: Set<String>,
        shareUserId: String
    ) {
        // Passes a lambda instead of a named closure class; the lambda receives the
        // InnerIMDataBase as it and runs the whole insert-then-update sequence below within one
        // task. The label lacks the IMConversationDao_ prefix used elsewhere.
        queue.en(DBQueueTask("insertMessagesAndConversations") {
            insertMessagesAndConversations(it, messages, availableMessageMap, maxMids, shareUserId)
        })
    }

    /**
     * Messages are stored first so that queryMaxMessages can find rows for maxMids and supply
     * their id and sequence. Each chat in availableMessageMap then yields at most one candidate
     * conversation.
     */
    @Transaction
    private fun insertMessagesAndConversations(
        imDataBase: InnerIMDataBase,
        needInsertMessages: List<IMMessageEntity>,
        availableMessageMap: Map<String, List<IMMessageEntity>>,
        maxMids: Set<String>,
        shareUserId: String
    ) {
        imDataBase.messageDao().insertMessages(needInsertMessages)
        // Results are keyed by mid so each chat's chosen message can look up its stored id and
        // sequence; a null list leaves maxMessageIndex and maxMessageSequence null on every row.
        val list = imDataBase.messageDao().queryMaxMessages(maxMids)
        val maxMessageResult = list?.associateBy { it.mid }
        val receiveConversations = mutableSetOf<IMConversationEntity>()
        for ((_, value) in availableMessageMap) {
            // Picks the message with the highest sequence, counting a null sequence as 0. For
            // example, sequences 4, null, 9 pick the message with 9, and on a tie maxByOrNull
            // keeps the first. An empty list yields null and that chat is skipped.
            val maxSeqReceiveMessage = value.maxByOrNull { it.sequence ?: 0L } ?: continue
            val chatId = maxSeqReceiveMessage.chatId
            val mid = maxSeqReceiveMessage.mid
            // A row needs both chatId and mid, so a null or blank value in either drops that chat
            // entirely.
            if (chatId.isNullOrBlank() || mid.isNullOrBlank()) {
                continue
            }
            // Messages from shareUserId use displayTime and all others use sendTime, with a
            // missing time becoming 0. For example, a sender equal to shareUserId with displayTime
            // null gives timestamp 0 even when sendTime is set.
            val timestamp = if (maxSeqReceiveMessage.sender == shareUserId) maxSeqReceiveMessage.displayTime ?: 0L else maxSeqReceiveMessage.sendTime ?: 0L
            val maxMessageResult1 = maxMessageResult?.get(mid)
            // lastMessageIndex is fixed at -1 here and again in the update path below.
            // maxMessageIndex and maxMessageSequence come from the stored message with the same
            // mid and stay null when that mid was not found.
            val conversationModel = IMConversationEntity(chatId, maxSeqReceiveMessage.aChatId, timeStamp = timestamp, lastMid = maxSeqReceiveMessage.mid, lastMessageIndex = -1L, maxMessageIndex = maxMessageResult1?.id, maxMessageSequence = maxMessageResult1?.sequence)
            receiveConversations.add(conversationModel)
        }
        // If two candidates share a chatId, the later one in iteration order wins in this map, and
        // only its values reach the update path.
        val insertConversationMap = receiveConversations.associateBy { it.chatId }
        val insertChatIds = insertConversationMap.keys
        // Row ids equal to -1 are treated as rows that were not inserted and are dropped before
        // the lookup.
        val rowIds = imDataBase.conversationDao().insert(receiveConversations.toMutableList())
        val insertedRowIds = rowIds.filter { it != -1L }.toMutableList()
        // Turning the surviving row ids back into chat ids lets the set difference below work on
        // chat ids. For example, candidates A, B, C with row ids 5, -1, 7 give inserted chat ids A
        // and C, leaving B for the update.
        val insertedChatIds = imDataBase.conversationDao().queryConversationChatIds(insertedRowIds)
        // Conversations that already existed were not inserted; update their message info instead
        val notInsertChatIds = insertChatIds.subtract(insertedChatIds.toSet())
        // When every candidate was inserted there is nothing left to update, and the method ends
        // here.
        if (notInsertChatIds.isEmpty()) return
        Log.d("TAG", "insert() called with: notInsertChatIds = $notInsertChatIds")
        val updateIMConversationMessageResult = arrayListOf<IMConversationMessageResult>()
        // Each leftover chat copies the fields computed for the insert, so an existing
        // conversation gets the same lastMid, timestamp and max index and sequence it would have
        // been inserted with.
        for (notInsertChatId in notInsertChatIds) {
            val conversation = insertConversationMap[notInsertChatId] ?: continue
            val result = IMConversationMessageResult()
            result.chatId = conversation.chatId
            result.aChatId = conversation.aChatId
            result.lastMid = conversation.lastMid
            result.timeStamp = conversation.timeStamp
            result.lastMessageIndex = -1L
            result.maxMessageIndex = conversation.maxMessageIndex
            result.maxMessageSequence = conversation.maxMessageSequence
            updateIMConversationMessageResult.add(result)
        }
        if (updateIMConversationMessageResult.isEmpty()) return
        // All conversations that already existed are updated in one batch call rather than one
        // call per chat.
        imDataBase.conversationDao().updateConversationMessageList(updateIMConversationMessageResult)
    }
}
