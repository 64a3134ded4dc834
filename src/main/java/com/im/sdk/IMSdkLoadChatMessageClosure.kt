/*
 * Reloads messages for one chat and publishes them on mChatMessageFlow as a chatId-and-list pair,
 * unless mChatMessagePair has meanwhile moved to another chat.
 */
package com.im.sdk

import com.im.sdk.view.logic.IMChatMessageImpl
import kotlinx.coroutines.CoroutineScope

internal class IMSdkLoadChatMessageClosure(
    private val chatId: String,
    private val sdk: IMSdk
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val logic = IMChatMessageImpl()
        val data = logic.loadMoreMessagesFromTopBySdkReload(chatId, sdk)
        // Drop the result if another chat was selected meanwhile
        if (sdk.mChatMessagePair.first != chatId) return
        // toMutableList hands the flow a new list rather than the one the loader returned.
        sdk.mChatMessageFlow.value = Pair(chatId, data.toMutableList())
    }
}
