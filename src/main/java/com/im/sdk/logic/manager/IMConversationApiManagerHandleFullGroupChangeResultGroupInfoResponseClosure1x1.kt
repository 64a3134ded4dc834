/*
 * Asks IMConversationApiManager.refreshGroupList to refresh the given group chats and returns its
 * result unchanged. The ids are passed as a set, so duplicate ids collapse into one entry.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerHandleFullGroupChangeResultGroupInfoResponseClosure1x1(
    private val chatIds: List<String>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> ResponseResult<out Any> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<out Any> =
        IMConversationApiManager.refreshGroupList(
            chatIds.toMutableSet(),
            true,
            false,
            imContext
        )
}
