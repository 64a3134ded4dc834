/*
 * Refreshes the member lists of the given chats through the IMGroupMemberManager singleton and
 * returns its result as is. The ids are passed as a mutable list copy, which keeps their order and
 * duplicates.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerHandleFullGroupChangeResultGroupMemberResponseClosure1x1(
    private val chatIds: List<String>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> ResponseResult<Any?> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<Any?> =
        IMGroupMemberManager.getInstance().refreshGroupMembers(chatIds.toMutableList(), imContext)
}
