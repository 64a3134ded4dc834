/*
 * Listener for item-animator message events whose handler does nothing with the received data.
 */
package com.im.sdk.view

import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent

class ChatViewInitChatViewItemAnimatorEventClosure internal constructor() : IMChatViewItemAnimatorMessageEvent.MessageListener {
    override fun onReceiveMessage(data: IMChatViewItemAnimatorMessageEvent.EventData?) {

    }
}
