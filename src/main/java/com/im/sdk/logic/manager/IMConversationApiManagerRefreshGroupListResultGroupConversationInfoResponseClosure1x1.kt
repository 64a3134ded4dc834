/*
 * Wraps a chat-list fetch for the given chat ids as a suspend function of a coroutine scope,
 * returning the server result without inspecting it.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.GetChatList
import com.im.sdk.api.GetChatListRequest
import com.im.sdk.api.GetChatListResponse
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerRefreshGroupListResultGroupConversationInfoResponseClosure1x1(
    private val requestChatIds: Collection<String>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> ResponseResult<GetChatListResponse> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<GetChatListResponse> {
        // toMutableList builds a fresh list, so changes made through the request never reach the
        // caller's collection.
        val request = GetChatListRequest(requestChatIds.toMutableList())
        return GetChatList.execute(request, imContext)
    }
}
