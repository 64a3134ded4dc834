/*
 * Pulls new messages from the server page by page, starting after a locally cached maximum
 * sequence, then stores them and notifies listeners. sync is the guarded entry point that reports
 * start and finish states. syncMessages holds imSdk.mutex around syncRemoteMessages, which does
 * the work. syncRemoteMessages fetches the ids after the cached sequence, loads the ones diffMids
 * returns in chunks, writes messages and conversations, advances the cached sequence, and calls
 * itself until the server reports the end. The object also registers EventCenter callbacks and
 * retries pending sends and downloads.
 */
package com.im.sdk.logic.manager

import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ThreadUtils
import com.im.common.db.DataBaseManager
import com.im.common.db.event.EventCenter
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.api.GetMessageIdsV2
import com.im.sdk.api.GetMessageInfo
import com.im.sdk.api.MessageInfoResponse
import com.im.sdk.api.MessageSequenceV2ItemResponse
import com.im.sdk.api.MessageSequenceV2Response
import com.im.sdk.api.SequenceListV2Request
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.MessageDeleteStatus
import com.im.sdk.db.event.IMConversationSettingEvent
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.event.UnReadNumEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.helper.IMMessageHelper

import kotlinx.coroutines.sync.withLock

object IMManager {

    /**
     * Chunk size for GetMessageInfo.load; for example, 2500 missing mids become three requests of
     * 1000, 1000 and 500.
     */
    const val SEQUENCE_CHUNK_SIZE = 1000

    private const val TAG = "IMManager"

    /**
     * 会话设置更新
     */
    fun addConversationSettingCallback(
        lifecycleOwner: LifecycleOwner?,
        callback: IMConversationSettingEvent.ConversationSettingListener
    ) =
        EventCenter.handle(lifecycleOwner).addCallback(
            IMConversationSettingEvent().observe(callback)
        )


    /**
     * 未读消息数量更新
     */
    fun addUnReadNumCallBack(
        lifecycleOwner: LifecycleOwner?,
        callback: UnReadNumEvent.UnReadNumListener

    ) = EventCenter.handle(lifecycleOwner).addCallback(UnReadNumEvent().observe(callback))


    /**
     * 消息初始化后，更新事件
     */
    fun addInitSdkCallBack(
        lifecycleOwner: LifecycleOwner?,
        callback: InitSdkEvent.InitSdkListener
    ) = EventCenter.handle(lifecycleOwner).addCallback(InitSdkEvent().observe(callback))


    /**
     * Resends pending messages first, then asks oss to retry downloads; a null oss skips the
     * download step.
     */
    suspend fun retry(
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        IMMessageManager.instance.retrySendMessages(
            oss,
            imContext
        )
        oss?.retryDownloadFiles()
    }

    /**
     * Guarded by space.isSyncMessage, so a call made while a sync is running returns at once and
     * is dropped, not queued.
     */
    suspend fun sync(
        sequence: Long? = null,
        imSdk: IMSdk
    ) {
        val imContext = imSdk.imContext
        val delegate = imSdk.imDelegate
        Log.d(TAG, "sync message() called with: sequence ")
        if (imSdk.imContext.space.isSyncMessage) return
        imSdk.imContext.space.isSyncMessage = true
        ThreadUtils.runOnUiThread { imSdk.imDelegate?.onSyncStateChange(IMReceiveMessageStatus.START_RECEIVE_MSG) }
        try {
            val syncMessage = syncMessages(sequence, imSdk)
            // On Failure the finish state is sent on the calling thread, not posted through
            // runOnUiThread, and the flag is cleared before returning.
            if (syncMessage is ResponseResult.Failure) {
                delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG)
                imContext.space.isSyncMessage = false
                return
            }
        } catch (e: Exception) {
            // A thrown exception is only printed, and control falls through to the finish notice
            // and the flag reset, so the flag does not stay set.
            e.printStackTrace()
        }
        ThreadUtils.runOnUiThread { delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG) }
        imContext.space.isSyncMessage = false
    }

    /**
     * The mutex is held for the whole recursive sync, so callers run one at a time; the recursion
     * calls syncRemoteMessages directly, because kotlinx Mutex is not reentrant.
     */
    suspend fun syncMessages(
        sequence: Long? = null,
        imSdk: IMSdk
    ): ResponseResult<out Any> {
        return imSdk.mutex.withLock {
            syncRemoteMessages(sequence,imSdk)
        }
    }

    private suspend fun syncRemoteMessages(
        sequence: Long? = null,
        imSdk: IMSdk
    ): ResponseResult<out Any> {

        val imContext = imSdk.imContext
        val delegate = imSdk.imDelegate
        val oss = imSdk.mOss
        getAk(imContext)
        val sequenceV2 = MessageCache.getMessageMaxSequence(imContext)
        // A caller sequence below the cached maximum means the sync is already past it; for
        // example, 40 against a cached 50 returns Success. An equal value still fetches.
        if (sequence != null && sequence < sequenceV2) {
            delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG)
            return ResponseResult.Success(Any())
        }
        val userId = getShareUserId(imContext)
        val requestSequenceV2 = GetMessageIdsV2.fetch(
            SequenceListV2Request(sequenceV2),
            imContext
        )
        if (requestSequenceV2 !is ResponseResult.Success) {
            // Anything that is not Success is cast to Failure, and its throwable is propagated.
            return ResponseResult.Failure((requestSequenceV2 as ResponseResult.Failure).throwable)
        }
        val messageSequenceResponse = requestSequenceV2.value as MessageSequenceV2Response
        val items = messageSequenceResponse?.items?.sortedWith(IMManagerSyncRemoteMessagesInlinedSortedByClosure())
        if (items.isNullOrEmpty()) {
            delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG)
            return ResponseResult.Success(Any())
        }
        val mids = mutableSetOf<String>()
        val messageSequenceDtoMap = hashMapOf<String, MessageSequenceV2ItemResponse>()
        items.forEach {
            // A null mid maps to the key "". Duplicate mids collapse, and the later item in sorted
            // order overwrites the map entry.
            mids.add(it.mid  ?: "")
            messageSequenceDtoMap[it.mid  ?: ""] = it
        }
        // Only the mids that diffMids returns are loaded from the server; an empty result goes to
        // the local-sequence branch below.
        val diffMids = IMMessageManager.instance.diffMids(mids.toMutableList(), imContext)
        if (diffMids.isNotEmpty()) {
            // Each chunk is stored, indexed and announced before the next is requested, so a
            // failing chunk returns with earlier chunks kept and the cached sequence already
            // advanced.
            diffMids.chunked(SEQUENCE_CHUNK_SIZE).forEachIndexed { _, chunk ->
                val loadMessages = GetMessageInfo.load(chunk, imContext)
                if (loadMessages !is ResponseResult.Success) {
                    return ResponseResult.Failure((loadMessages as ResponseResult.Failure).throwable)
                }
                val messageInfoResponse = loadMessages.value as MessageInfoResponse?
                val data = messageInfoResponse?.items

                if (!data.isNullOrEmpty()) {
                    val messages = data.map {
                        val messageEntity = it.toMessageEntity()
                        // Read state comes from the sequence item's isRead, with 0 as the default.
                        // It is forced to 1 when the sender is the current user or the type is in
                        // notUnReadMessageTypes.
                        messageEntity.readStatus = messageSequenceDtoMap[messageEntity.mid]?.isRead ?: 0
                        if (messageEntity.sender == userId || IMMessageManager.notUnReadMessageTypes.contains(
                                messageEntity.type
                            )
                        ) {
                            messageEntity.readStatus = 1
                        }
                        messageEntity.sequence = messageSequenceDtoMap[messageEntity.mid]?.sequence ?: 0L
                        // 消息本身与序列中的状态任一为删除即视为删除
                        messageEntity.delStatus = (it.status ?: 0) or (messageSequenceDtoMap[messageEntity.mid]?.status ?: 0)
                        return@map messageEntity
                    }.toMutableList()
                    val sortedMessages =
                        messages.sortedWith(IMManagerSyncRemoteMessagesLambdaInlinedSortedByClosure15x1()).toMutableList()
                    // Since data is non-empty, the list is non-empty after mapping; the empty case
                    // still returns Failure.
                    if (sortedMessages.isEmpty()) {
                        return ResponseResult.Failure(IMException.common())
                    }
                    // Database, FTS and sequence steps use the returned saveMessages, while
                    // handleMessages later receives sortedMessages.
                    val saveMessages = IMMessageManager.instance.insert(sortedMessages, imContext)
                    // Types 82 and 16 are left out of conversation updates and message events but
                    // are still written by the dao call.
                    val filterMessages =
                        saveMessages.filter { it.type != 82 && it.type != 16 }
                            .toMutableList()
                    val chatMessageMap = filterMessages
                        .filter { !MessageDeleteStatus.isDelete(it.delStatus) }
                        .groupBy { it.chatId }

                    val messageIdSet = mutableSetOf<String>()
                    for (entry in chatMessageMap) {
                        // Per chat, the non-deleted message with the highest sequence (null counts
                        // as 0) is chosen; sequences 5, 9 and 7 pick the mid of 9.
                        val messageEntity =
                            entry.value.maxByOrNull { it.sequence ?: 0L }
                                ?: continue
                        messageIdSet.add(messageEntity.mid)
                    }

                    val dao = getIMDataBase(imContext.userDbQueue).conversationDao()
                    dao.insertMessagesAndConversations(
                        saveMessages, chatMessageMap, messageIdSet, userId
                    )

                    // The cached maximum only moves when a non-zero sequence was saved; the next
                    // page request starts after this value.
                    val maxSequence = saveMessages.maxByOrNull { it.sequence?:0L }?.sequence ?: 0L
                    if (maxSequence != 0L) {
                        MessageCache.saveMessageMaxSequence(maxSequence,imContext)
                    }

                    IMFtsDataMigrationLogic.writeMessages(saveMessages,imContext)

                    // Events group filterMessages, which still include deleted messages, unlike
                    // chatMessageMap.
                    val groupBy = filterMessages.groupBy { it.chatId }
                    val uidSet = mutableSetOf<String>()
                    groupBy.forEach {
                        val chatIdMids = mutableSetOf<String>()
                        it.value.forEach { item ->
                            chatIdMids.add(item.mid)
                            uidSet.add(item.sender ?: "")
                        }
                        IMMessageEvent.send(
                            chatIdMids, it.key
                        )
                    }


                    // Conversation sync receives only the chat ids that have at least one
                    // non-deleted message.
                    IMConversationManager.sync(
                        filterMessages, chatMessageMap.keys.toMutableSet(), imContext, delegate
                    )
                    IMMessageHelper.handleMessages(
                        sortedMessages, imContext, oss, delegate
                    )
                } else {
                    return ResponseResult.Failure(IMException.common())
                }
            }
            // isEnd is checked after all chunks. Otherwise the next page starts from the freshly
            // cached maximum, one recursion level per page.
            if (messageSequenceResponse.isEnd) {
                delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG)
                return ResponseResult.Success(Any())
            } else {
                return syncRemoteMessages(MessageCache.getMessageMaxSequence(imContext),imSdk)
            }

        } else {
            // 没有需要拉取的消息时，用本地已存在消息的最大序号推进同步
            val maxExistMessagesSequence = DataBaseManager.splitArrayMax(
                mids.toMutableList(),
                IMManagerSyncRemoteMessagesMaxExistSequenceClosure(imContext)
            )
            // Example: cached 100 and existing maximum 150 saves 150 and recurses with 150. That
            // equals the new cached value, so the early return is skipped and the next page is
            // fetched. A null or a value at or below 100 ends the sync.
            if (maxExistMessagesSequence == null || maxExistMessagesSequence <= sequenceV2) {
                delegate?.onSyncStateChange(IMReceiveMessageStatus.FINISH_RECEIVE_MSG)
                return ResponseResult.Success(Any())
            } else {
                MessageCache.saveMessageMaxSequence(maxExistMessagesSequence,imContext)
                return syncRemoteMessages(maxExistMessagesSequence,imSdk)
            }
        }
    }
}
