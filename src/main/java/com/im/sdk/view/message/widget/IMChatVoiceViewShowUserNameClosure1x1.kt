/*
 * Fills the sender name label of a voice message, looking the sender up as a group member or as a
 * plain user depending on the conversation, then writing the label on the main thread.
 */
package com.im.sdk.view.message.widget

import com.im.sdk.IMSdk
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMUserManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMChatVoiceViewShowUserNameClosure1x1(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext,
    private val uid: String,
    private val view: IMChatVoiceView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The onlyTwo value of the first conversation row queried for chatId decides whether the
        // chat is treated as a group.
        val userInfo = if (ChatId.isGroup(ConversationDbManager.queryRawConversations(mutableSetOf(chatId), imContext)?.firstOrNull()?.onlyTwo)) {
            IMGroupMemberManager.getInstance().getGroupMemberInfoConvertToUserInfo(chatId, uid, imContext)
        } else {
            IMUserManager.getUserInfo(uid, imContext)
        }
        withContext(Dispatchers.Main) {
            view.mBinding.tvUserName.text = "${userInfo?.showName} · "
        }
    }
}
