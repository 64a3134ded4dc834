/*
 * Forwards the messages in mids to every chat in aChatIds, converting each raw id into a ChatId
 * first.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMMessageSendManager

internal class ChatMessageViewModelSendForwardMessageClosure(
    private val aChatIds: List<String>,
    private val mids: List<String>,
    private val seed: String,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {
    override suspend fun invoke() {
        val chatIds = aChatIds.map { ChatId.create(it, getAk(imContext)) }.toMutableList()
        chatIds.forEach {
            // Sends run one after another in list order; an empty aChatIds sends nothing.
            IMMessageSendManager.getInstance().sendForwardMessage(it, mids, seed, imContext)
        }
    }
}
