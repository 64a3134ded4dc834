/*
 * Marks the chat read, then keeps only the event messages whose ids already appear in adapterMids,
 * so existing rows can be updated but nothing new is added. It returns null when adapterMids is
 * empty or no id overlaps.
 */
package com.im.sdk.view.strategy

import com.im.sdk.IMSdk
import com.im.sdk.view.vm.ChatMessageViewModel
import com.im.sdk.view.vo.IMMessageVo

class IMNotNeedAddMessageEventStrategy: IMBaseMessageEventStrategy {

    override suspend fun onReceiveMessages(aChatId: String, chatId: String, adapterMids: List<String>, eventMessageList: List<IMMessageVo>, viewModel: ChatMessageViewModel?, imContext: IMSdk.IMSDKContext): MutableMap<String, IMMessageVo>? {

        viewModel?.setChatIsRead(aChatId, chatId, imContext)

        //以当前列表消息为基准，有id一致的就更新，不在列表里的消息不需要添加
        var mIML: MutableList<String?> = mutableListOf()
        var needUpdateMids:  MutableSet<String?> = mutableSetOf()

        val eventMids: List<String?> = eventMessageList.map { it.mid ?: "" }

        eventMids.toMutableList().let { tempEventMids ->

            if (adapterMids?.isNotEmpty()==true) {
                // Example: adapterMids [a, b] and events [b, c] give {b}; with no shared id there
                // is nothing to update.
                needUpdateMids = adapterMids.intersect(tempEventMids).toMutableSet()
                if (needUpdateMids.isNullOrEmpty()) {
                    return null
                }
            }

            mIML = needUpdateMids.toMutableList()
        }

        // An empty adapterMids skips the block above and leaves this list empty, so it also yields
        // null.
        if (mIML.isNullOrEmpty()) {
            return null
        }

        val newMessageList = eventMessageList.filter { mIML.contains(it.mid) }

        val newMessageMap = newMessageList.associateBy { it.mid ?: "" }.toMutableMap()
        return newMessageMap
    }
}
