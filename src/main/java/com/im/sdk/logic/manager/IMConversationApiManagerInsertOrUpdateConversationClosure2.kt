package com.im.sdk.logic.manager

import com.im.sdk.IMSdk

/**
 * Runs both refreshes in sequence for one chat; if the incremental update throws, members are not
 * refreshed.
 */
internal class IMConversationApiManagerInsertOrUpdateConversationClosure2(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext,
) : suspend () -> Unit {

    // Refreshes the group's conversation data first, then its member list.
    override suspend fun invoke() {
        IMConversationApiManager.groupIncrementalUpdate(mutableListOf(chatId), imContext)
        IMGroupMemberManager.getInstance().refreshGroupMembers(mutableListOf(chatId), imContext)
    }
}
