/*
 * Refreshes one group's data when invoked with a CoroutineScope, launching a full group-list
 * refresh in that scope and running the incremental update inline.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatMessageViewModelRefreshGroupInfoClosure(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The full group list refresh runs alongside the incremental update
        scope.launch {
            IMConversationApiManager.refreshGroupList(mutableSetOf(chatId), true, imContext = imContext)
        }
        // This call returns once the incremental update finishes; the launched refresh may still
        // be running.
        IMConversationApiManager.groupIncrementalUpdate(mutableListOf(chatId), imContext)
    }
}
