/*
 * Starts an incremental sequence sync for a batch of group chats. It reads each group's stored
 * sequence from the user database and merges the id-to-sequence pairs into the map shared on
 * IMConversationApiManager. It then sends that whole shared map through requestGroupSequence, but
 * only when the shared canWork flag allows it. The flag means that concurrent calls only add to
 * the map, and a conversation event for the ids follows every request attempt.
 */
package com.im.sdk.logic.manager

import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMGroupSequenceEntity
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

internal class IMConversationApiManagerGroupIncrementalUpdateResultClosure(
    private val chatIds: List<String>?,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> ResponseResult<out Any> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<out Any> {
        if (chatIds.isNullOrEmpty()) {
            // A null or empty id list fails at once, without touching the database, the shared map
            // or the flag.
            return ResponseResult.Failure(IMException.common())
        }
        // The lambda queries groupSequenceDao for each list that splitArray hands it, and a null
        // query result counts as no rows.
        val localGroupSequenceEntities: List<IMGroupSequenceEntity> = DataBaseManager.splitArray(chatIds.toMutableList()) { list: List<String> ->
            imContext.userDbQueue.getIMDataBase().groupSequenceDao()
                .query(list.toMutableList()) ?: arrayListOf()
        }
        // Example: ids [a, b] with only a stored at 5 end up as {a=5, b=-1} in the loop below.
        val localGroupSequenceMap: Map<String, Long> = localGroupSequenceEntities.associate { it.groupId to it.sequence }
        val conversationSequenceMap: MutableMap<String, Long> = ConcurrentHashMap()
        chatIds.forEach { mChatId ->
            // groups without a stored sequence start at -1
            val localSequence = localGroupSequenceMap[mChatId] ?: -1L
            conversationSequenceMap[mChatId] = localSequence
        }
        conversationSequenceMap.let {
            // Entries already in the shared map for these ids are overwritten.
            IMConversationApiManager.conversationSequenceMap.putAll(it)
        }
        // a request is already running; the ids queued above are picked up by it
        if (!IMConversationApiManager.canWork) return ResponseResult.Success(Any())
        // The flag is claimed before the request, so callers arriving meanwhile take the early
        // return above.
        IMConversationApiManager.canWork = false
        val requestGroupSequenceResult: ResponseResult<out Any> = try {
            IMConversationApiManager.requestGroupSequence(
                IMConversationApiManager.conversationSequenceMap,
                imContext
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // The flag is released so that a later call can start a new request.
            IMConversationApiManager.canWork = true
            ResponseResult.Failure(IMException.common())
        }

        // Reached only after a request attempt, so both early returns skip the event.
        imContext.nc.post(IMConversationEvent.create(chatIds.toMutableSet()))
        return requestGroupSequenceResult
    }
}
