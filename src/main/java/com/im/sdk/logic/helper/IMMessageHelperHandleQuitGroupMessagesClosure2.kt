package com.im.sdk.logic.helper

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

// Clears the local conversations of the groups that were left.
internal class IMMessageHelperHandleQuitGroupMessagesClosure2(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> Unit {

    override suspend fun invoke(chatIds: List<String>) {
        // Turning the list into a set drops duplicate chat ids, so each id is passed once.
        val quitChatSet = chatIds.toMutableSet()
        getIMDataBase(imContext.userDbQueue).conversationDao().clearConversationByChatIds(quitChatSet)
    }
}
