/*
 * Marks mention messages before they are inserted by setting atType as a bitmask on each type 15
 * message whose payload decodes to IMAtMessageContent. It reads the list held by
 * MessageInterceptorChain, changes those entities in place and returns that same list without
 * calling proceed.
 */
package com.im.sdk.logic.intercept

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.helper.IMHelper

class IMAtMessageInsertInterceptor(val imContext: IMSdk.IMSDKContext) :
    MessageInsertInterceptor {
    override suspend fun intercept(chain: MessageInsertInterceptor.Chain): List<IMMessageEntity> {
        // Only MessageInterceptorChain exposes messageList; any other Chain gets an empty list.
        if (chain !is MessageInterceptorChain) return arrayListOf()
        val selfUserId = getShareUserId(imContext)
        chain.messageList.forEach { messageEntity ->
            if (messageEntity.type == 15) {
                IMHelper.Instance.messageContentFromPayload(
                    messageEntity.type ?: 0,
                    messageEntity.content
                )?.let { content ->
                    if (content is IMAtMessageContent) {
                        val atItems = content.items
                        if (atItems?.isNotEmpty() == true) {
                            // bit 0x1: current user mentioned, bit 0x2: everyone mentioned
                            var needAtType = 0
                            for (item in atItems) {
                                if (item.type == "u") {
                                    if (item.value == selfUserId) {
                                        needAtType = needAtType or 0x0001
                                    }
                                    if (item.value == "@_all") {
                                        needAtType = needAtType or 0x0002
                                    }
                                }
                            }
                            // Set only when items is non-empty; otherwise atType keeps its prior
                            // value. For example, a "u" item equal to the own id plus one "@_all"
                            // gives 0x3, and items naming only others give 0.
                            messageEntity.atType = needAtType
                        }
                    }
                }
            }
        }
        return chain.messageList
    }
}
