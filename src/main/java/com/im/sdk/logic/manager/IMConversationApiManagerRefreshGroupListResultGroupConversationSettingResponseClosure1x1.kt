/*
 * Wraps a chat-settings fetch for the given chat ids as a suspend function of a coroutine scope,
 * passing the result back unchanged.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.GetChatSettings
import com.im.sdk.api.GetChatSettingsResponse
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerRefreshGroupListResultGroupConversationSettingResponseClosure1x1(
    private val requestChatIds: Collection<String>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> ResponseResult<GetChatSettingsResponse> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<GetChatSettingsResponse> {
        // The ids go in as a new mutable list copy, leaving the caller's collection untouched.
        return GetChatSettings.getChatSettings(requestChatIds.toMutableList(), imContext)
    }
}
