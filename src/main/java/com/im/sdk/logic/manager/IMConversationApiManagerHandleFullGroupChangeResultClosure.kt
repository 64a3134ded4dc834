/*
 * Runs two child coroutines in the caller's scope: one built from the group-info closure and one
 * from the group-member closure, each given the same chat ids and context. It waits for both
 * results. Only when both are Success does it post a conversation event for those chats and return
 * Success; otherwise it returns a common failure.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMConversationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

//获取群全量变化
internal class IMConversationApiManagerHandleFullGroupChangeResultClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val chatIds: MutableList<String>,
) : suspend (CoroutineScope) -> ResponseResult<*> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<*> {

        // Both deferreds start before either is awaited, so the two blocks run concurrently, and
        // await rethrows any exception a block throws.
        val groupInfoResponse = scope.async(
            block = IMConversationApiManagerHandleFullGroupChangeResultGroupInfoResponseClosure1x1(chatIds, imContext),
        )
        val groupMemberResponse = scope.async(
            block = IMConversationApiManagerHandleFullGroupChangeResultGroupMemberResponseClosure1x1(chatIds, imContext),
        )
        val groupInfoResult = groupInfoResponse.await()
        val groupMemberResult = groupMemberResponse.await()

        // A Failure on either side skips the event even if the other side succeeded.
        if (groupInfoResult is ResponseResult.Success && groupMemberResult is ResponseResult.Success) {

            imContext.nc.post(
                IMConversationEvent.create(
                    chatIds.toMutableSet(),
                ),
            )

            return ResponseResult.Success(Any())
        } else {
            return ResponseResult.Failure(IMException.common())
        }
    }
}
