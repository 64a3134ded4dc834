/*
 * Marks the chat read through the view model when one is given, then returns every event message
 * keyed by its id.
 */
package com.im.sdk.view.strategy

import com.im.sdk.IMSdk
import com.im.sdk.view.vm.ChatMessageViewModel
import com.im.sdk.view.vo.IMMessageVo

class IMNormalMessageEventStrategy: IMBaseMessageEventStrategy {

    override suspend fun onReceiveMessages(aChatId: String, chatId: String, adapterMids: List<String>, eventMessageList: List<IMMessageVo>, viewModel: ChatMessageViewModel?, imContext: IMSdk.IMSDKContext): MutableMap<String, IMMessageVo>? {

        viewModel?.setChatIsRead(aChatId, chatId, imContext)

        // A null mid becomes the key "", and when two messages share a key the later one wins.
        val newMessageMap = eventMessageList.associateBy { it.mid?:"" }.toMutableMap()
        return newMessageMap
    }
}
