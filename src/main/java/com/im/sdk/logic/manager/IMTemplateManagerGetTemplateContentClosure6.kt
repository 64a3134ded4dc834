/*
 * Does the same member refresh as the conversation-based closure, but takes the chat id directly:
 * each uid is paired with chatId and the list goes to IMGroupMemberManager.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import kotlinx.coroutines.CoroutineScope

internal class IMTemplateManagerGetTemplateContentClosure6(
    private val delegate: IMSdk.IMDelegate?,
    private val uids: Set<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val chatId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delegate ?: return
        // Each member is paired as (chatId, uid)
        val members = uids.map {
            // A null chatId becomes "" in every pair rather than skipping the refresh.
            val conversionId = chatId ?: ""
            conversionId to it
        }
        IMGroupMemberManager.getInstance().refreshGroupMemberInfos(members.toMutableList(), imContext, delegate)
    }
}
