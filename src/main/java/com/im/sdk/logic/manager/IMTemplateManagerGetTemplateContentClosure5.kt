/*
 * Suspending callback that asks IMGroupMemberManager to refresh member info for every uid in one
 * conversation's chat, passing the delegate along.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMConversationEntity
import kotlinx.coroutines.CoroutineScope

internal class IMTemplateManagerGetTemplateContentClosure5(
    private val delegate: IMSdk.IMDelegate?,
    private val uids: Set<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val conversation: IMConversationEntity?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a delegate it returns before any pairs are built or any refresh is requested.
        if (delegate == null) {
            return
        }
        // Each member is paired as (chatId, uid)
        val members = uids.map {
            // A null conversation or null aChatId falls back to "", so each uid still gets a pair;
            // e.g. uids {a, b} with no conversation give [("", a), ("", b)].
            val conversionId = conversation?.aChatId ?: ""
            conversionId to it
        }
        IMGroupMemberManager.getInstance().refreshGroupMemberInfos(members.toMutableList(), imContext, delegate)
    }
}
