/*
 * Singleton that does its work on globalIO. It converts the app chat id, marks messages read for
 * the whole chat or for given ids, and then sends a read receipt through IMChatMessageImpl for the
 * ids that came out.
 */
package com.im.sdk

import com.im.sdk.db.cache.getAk
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.logic.IMChatMessageImpl

/** 已读：本地置为已读，并在会话中发已读回执 */
internal class IMReadManager private constructor() {
    companion object {
        val instance: IMReadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMReadManager() }
    }

    /**
     * @param amids App 持有的消息 id
     * @param readAll true：整个会话置为已读；false：只置 amids 对应的消息
     */
    fun imRead(aChatId: String, amids: List<String>, readAll: Boolean, imContext: IMSdk.IMSDKContext) {
        globalIO {
            val chatId = ChatId.create(aChatId, getAk(imContext))
            // With readAll, the ids are whatever setChatISRead returns and amids is ignored.
            // Otherwise each amid is converted with getAk, and exactly those ids are both marked
            // read and sent in the receipt.
            val mids = if (readAll) IMMessageManager.instance.setChatISRead(chatId, imContext) else
                amids.map { MessageId.create(it, getAk(imContext)) }.also {
                    IMMessageManager.instance.updateIsReadByMids(mutableSetOf(chatId), it.toMutableSet(), imContext)
                }
            // No receipt is sent when the list is empty, for example when amids is empty and
            // readAll is false.
            if (mids.isNotEmpty()) IMChatMessageImpl().sendReadReceiptMessage(aChatId, chatId, mids, imContext)
        }
    }
}
