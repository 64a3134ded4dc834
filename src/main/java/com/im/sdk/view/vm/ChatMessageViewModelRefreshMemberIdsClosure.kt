/*
 * Refreshes the member list of one group chat when invoked; the passed scope is not used.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMGroupMemberManager
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageViewModelRefreshMemberIdsClosure(
    private val chatId: String?,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null chatId still triggers the refresh, with an empty string as the id.
        IMGroupMemberManager.getInstance().refreshGroupMembers(mutableListOf(chatId ?: ""), imContext)
    }
}
