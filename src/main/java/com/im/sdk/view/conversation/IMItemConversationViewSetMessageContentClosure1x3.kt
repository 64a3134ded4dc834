/*
 * Asks the group member manager to refresh member info for the sender of the conversation's last
 * message, keyed by the pair of aChatId and uid. Missing values are sent as empty strings; a
 * missing value does not skip the call.
 */
package com.im.sdk.view.conversation

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.view.vo.IMConversationVo

internal class IMItemConversationViewSetMessageContentClosure1x3(
    private val imConversationVo: IMConversationVo?,
    private val imContext: IMSdk.IMSDKContext,
    private val userDelegate: IMSdk.IMDelegate?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val aChatId = imConversationVo?.aChatId ?: ""
        val uId = imConversationVo?.lastImMessage?.uid ?: ""
        IMGroupMemberManager.getInstance().refreshGroupMemberInfos(
            arrayListOf(Pair(aChatId, uId)),
            imContext, userDelegate
        )
    }
}
