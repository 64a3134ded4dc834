package com.im.sdk.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.logic.delegate.ChatViewInnerDelegate
import com.im.sdk.view.vo.IMFileData
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.MediaPreviewType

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

    /**
     * 接入方实现的聊天页回调
     */
    interface ChatDelegate : OnCloseKeyBoardPanelDelegate {
        fun onAvatarClick(amid: String, auid: String)
        fun onAvatarLongPress(amid: String, auid: String)
        fun onFileMessageClick(amid: String, fileData: IMFileData)
        fun onMessageForwardAct(amid: String)
        fun onMessageQuoteAct(amid: String, auid: String, content: CharSequence?, position: Int)
        fun onMessageReportAct(amid: String)
        fun onMessageMultipleChooseClick(chooser: MessageMultipleChooser?)
        fun onTextRegexClick(amid: String, id: String, text: String)
        fun onMomentMessageClick(amid: String, mid: String?)
        fun onRedPacketNoticeMessageClick(amid: String, outTradeNo: String)
        fun onRedPacketStatusChange(amid: String, outTradeNo: String)
        fun onMiddleMessageClick(amid: String, tmpId: String, buttonId: String)
        /** 自定义消息的内容 view，null 不显示 */
        fun onShowCustomMessageView(amid: String, body: String, sendTime: Long): View?
        fun onUpdateCardMessageContent(amid: String, aChatId: String, oldContent: String)
    }

    /** 点击消息列表空白处收起键盘/面板 */
    interface OnCloseKeyBoardPanelDelegate {
        fun onCloseKeyBoardPanel()
    }

    /** 卡片消息内容更新（聊天页补上会话 id 后转给 [ChatDelegate]） */
    interface OnUpdateCardMessageContentDelegate {
        fun onUpdateCardMessageContent(amid: String, oldContent: String)
    }

    /** 已下载的图片/视频文件消息：在聊天页内预览 */
    interface MediaPreviewDelegate {
        fun onMediaPreviewFile(amid: String, type: MediaPreviewType, localUrl: String)
    }

    /** 语音消息进度条拖动 */
    interface VoiceSeekTotouchDelegate {
        fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean, item: IMMessageVo?, position: Int)
        fun onStartTrackingTouch(seekBar: SeekBar?, item: IMMessageVo?, progress: Int, position: Int)
        fun onStopTrackingTouch(seekBar: SeekBar, item: IMMessageVo?, progress: Int, position: Int)
    }

    /** 多选：交给接入方的选择器 */
    interface MessageMultipleChooser {
        /** 已选中的消息 */
        fun selectMessages(): List<IMMessageVo>
        /** 退出多选 */
        fun cancel()
    }

    companion object {
        fun newInstance(context: Context, imSdk: IMSdk): ChatView = ChatView(context, imSdk)
    }
}
