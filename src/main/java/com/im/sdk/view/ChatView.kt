package com.im.sdk.view

import android.content.Context
import android.widget.FrameLayout
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.logic.delegate.ChatViewInnerDelegate

/**
 * 聊天页（第一部分：IMSdk.createChatView 用到的创建与 createChat；消息列表、输入区等随聊天页补上）
 */
class ChatView private constructor(context: Context, val imSdk: IMSdk) : FrameLayout(context) {
    var aChatId: String = ""
    var chatId: String = ""
    internal var innerDelegate: ChatViewInnerDelegate? = null
    internal var imUiSetting: IMUiSetting = IMUiSetting()
    internal var imDelegate: IMSdk.IMDelegate? = null

    /**
     * 绑定会话并加载它的消息
     */
    fun createChat(aChatId: String, ak: String, innerDelegate: ChatViewInnerDelegate, uiSetting: IMUiSetting, imDelegate: IMSdk.IMDelegate?) {
        this.aChatId = aChatId
        this.chatId = ChatId.create(aChatId, ak)
        this.innerDelegate = innerDelegate
        this.imUiSetting = uiSetting
        this.imDelegate = imDelegate
        imSdk.loadChatMessage(chatId)
    }

    companion object {
        fun newInstance(context: Context, imSdk: IMSdk): ChatView = ChatView(context, imSdk)
    }
}
