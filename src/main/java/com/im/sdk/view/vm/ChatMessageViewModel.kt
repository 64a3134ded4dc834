package com.im.sdk.view.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.sdk.IMSdk.IMDelegate
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.TranslateV2Result
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMConversationApiManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.logic.IMChatMessageImpl
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.transform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class ChatMessageViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "ChatMessageViewModel"
    }

    internal val messageInterface: IMChatMessageImpl = IMChatMessageImpl()

    var chatId = ""

    /**
     * 会话免打扰
     */
    fun mute(conversation: IMConversationVo, imContext: IMSDKContext) {
        // Runs in viewModelScope on IO, so the work is cancelled once the view model is cleared.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelMuteClosure(conversation, imContext)
        )
    }

    /**
     * 置顶会话
     */
    fun pin(conversation: IMConversationVo, imContext: IMSDKContext) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelPinClosure(conversation, imContext)
        )
    }

    /**
     * 删除会话
     */
    fun delete(
        conversation: IMConversationVo,
        imContext: IMSDKContext,
        oss: OSS?,
        imDelegate: IMDelegate?,
        imUiSetting: IMUiSetting? = null
    ) {
        // imUiSetting goes through as given, possibly null, whereas hide and setChatIsRead replace
        // null with a default IMUiSetting.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelDeleteClosure(conversation, imContext, oss, imDelegate, imUiSetting)
        )
    }

    /**
     * 隐藏聊天
     */
    fun hide(
        conversation: IMConversationVo,
        imContext: IMSDKContext,
        imUiSetting: IMUiSetting? = null
    ) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelHideClosure(conversation, imContext, imUiSetting ?: IMUiSetting())
        )
    }

    suspend fun getConversationList(
        chatIds: MutableSet<String>,
        imContext: IMSDKContext,
        imDelegate: IMDelegate? = null,
        imUiSetting: IMUiSetting? = null,
    ): List<IMConversationVo> = transform(
        // 隐藏的会话（lastMessageIndex 停在隐藏时的最新消息，新消息来后置回 -1/0）不显示
        IMConversationApiManager.getConversationList(chatIds, imContext, imDelegate, imUiSetting).filter { (it.headIndex ?: -1L) <= 0L },
        imContext
    )

    /**
     * The liveData block starts when the LiveData gets an active observer and runs on IO.
     */
    fun getCurrentConversation(
        chatId: String,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null
    ): LiveData<IMConversationVo?> = liveData(
        Dispatchers.IO,
        block = ChatMessageViewModelGetCurrentConversationClosure(chatId, imContext, uiSetting ?: IMUiSetting())
    )

    suspend fun getMessageListFromTop(
        lastMessageId: Long,
        chatId: String?,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null,
        delegate: ChatView.ChatDelegate? = null
    ): List<IMMessageVo>? {
        val messageList = messageInterface.loadMoreMessagesFromTop(
            lastMessageId,
            chatId,
            imContext,
            uiSetting,
            delegate
        )
        // Logged only after the load returns, so nothing is logged if loadMoreMessagesFromTop
        // throws.
        Log.d(
            TAG,
            "getMessageListFromTop() called with: lastMessageId = $lastMessageId, chatId = $chatId, imContext = $imContext, uiSetting = $uiSetting, delegate = $delegate"
        )
        Log.d(
            TAG,
            "getMessageListFromTop() called with: lastMessageId = $lastMessageId, chatId = $chatId, imContext = $imContext, uiSetting = $uiSetting, delegate = $delegate"
        )
        return messageList
    }

    /**
     * lastMessageId defaults to 0, which is passed through unchanged to
     * loadMoreMessagesFromBottom.
     */
    fun getMessageListFromBottom(
        lastMessageId: Long = 0,
        chatId: String?,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null,
        delegate: ChatView.ChatDelegate? = null
    ) = liveData(Dispatchers.IO) {
        // Emits exactly one value per block run.
        emit(
            messageInterface.loadMoreMessagesFromBottom(
                lastMessageId,
                chatId,
                imContext,
                uiSetting,
                delegate
            )
        )
    }

    /**
     * 获取没有读的消息列表
     * @param browseMessageId 用户当前浏览的消息id
     */
    fun getNoSeeMessageList(
        browseMessageId: Long = 0,
        chatId: String?,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null,
        delegate: ChatView.ChatDelegate? = null
    ) = liveData(Dispatchers.IO) {
        //先拿到阅读消息到群现在或私聊现在的所有消息列表。
        val nowMessageListTop = messageInterface.loadMoreMessagesFromTop(
            browseMessageId,
            chatId,
            imContext,
            uiSetting,
            delegate
        ).toMutableList()
        // Size of the top page only, taken before the bottom page is appended, so the receiver can
        // tell where the two parts meet.
        val firsPageSize = nowMessageListTop.size
        //在拿一次阅读过的到最近的消息，这里是包含了自己发的消息，所以已读的时间可能小一些，所以其实数据要多一些。
        val nowMessageListBottom = messageInterface.loadMoreMessagesFromBottomHaveMe(
            browseMessageId,
            chatId,
            imContext,
            uiSetting,
            delegate
        )
        // The combined list is the top page followed by the bottom page; nothing here removes ids
        // that both loads return.
        nowMessageListTop.addAll(nowMessageListBottom)
        var lastBrowseIndex = browseMessageId
        run {
            // Scans a copy of the combined list from its end and keeps the first id at or below
            // browseMessageId, i.e. the last such entry in list order. If none qualifies,
            // browseMessageId is kept. With ids [3, 4, 5, 6, 7] and browseMessageId 5, the result
            // is 5.
            CopyOnWriteArrayList(nowMessageListTop).reversed().forEach {
                if (it.messageId <= browseMessageId) {
                    lastBrowseIndex = it.messageId
                    return@run
                }
            }
        }
        // Emits once, as (top page size, combined list, last browsed id).
        emit(Triple(firsPageSize, nowMessageListTop, lastBrowseIndex))
    }

    /**
     * 从群成员界面和搜索界面点击进入聊天界面并定位到当前的这条消息，所以这条消息要推到列表最前面
     */
    fun getSearchMessageList(
        amid: String,
        chatId: String?,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null,
        delegate: ChatView.ChatDelegate? = null
    ): LiveData<Triple<Int, List<IMMessageVo>, Int>> = liveData(
        Dispatchers.IO,
        block = ChatMessageViewModelGetSearchMessageListClosure(
            imContext,
            amid,
            this@ChatMessageViewModel,
            chatId ?: "",
            uiSetting,
            delegate
        )
    )

    /**
     * 点击引用消息id
     * @param mid 搜索的消息id
     * @param chatId 会话id
     */
    fun getQuoteMsg(
        mid: String,
        chatId: String?,
        imContext: IMSDKContext,
        uiSetting: IMUiSetting? = null,
        delegate: ChatView.ChatDelegate? = null
    ): LiveData<Triple<Int, List<IMMessageVo>, Int>> = liveData(
        Dispatchers.IO,
        block = ChatMessageViewModelGetQuoteMsgClosure(mid, imContext, this@ChatMessageViewModel, chatId ?: "", uiSetting, delegate)
    )

    /**
     * 搜索已删除消息 并过滤
     */
    fun getQuoteMsgIsDel(mid: String, imContext: IMSDKContext): LiveData<Boolean> =
        liveData(Dispatchers.IO, block = ChatMessageViewModelGetQuoteMsgIsDelClosure(mid, imContext))


    //被@的用户列表所有用户列表
    val atUserList = mutableListOf<String>()

    override fun onCleared() {
        super.onCleared()
        // The mention list is cleared when the view model is cleared.
        atUserList.clear()
    }

    /**
     * 云端更新消息阅读状态
     */
    @Synchronized
    fun setChatIsRead(
        aChatId: String,
        chatId: String,
        imContext: IMSDKContext,
        imUiSetting: IMUiSetting? = null
    ) {
        // The lock covers only scheduling the coroutine; the closure runs later on IO outside it,
        // so two calls can still run their work concurrently.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelSetChatIsReadClosure(chatId, imContext, aChatId, imUiSetting ?: IMUiSetting())
        )
    }

    /**
     * 标记会话为 active
     * @param aChatId String
     */
    fun setChatActive(aChatId: String, imContext: IMSDKContext) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelSetChatActiveClosure(aChatId, imContext)
        )
    }

    /**
     * 批量发送转发的 message ，合并转发的消息、单个转发的消息
     * @param aChatIds MutableList<String>
     * @param mids MutableList<String>
     */
    fun sendForwardMessage(
        aChatIds: MutableList<String>,
        mids: MutableList<String>,
        seed: String,
        imContext: IMSDKContext
    ) {
        // Unlike the other actions, this one is not launched in viewModelScope, so it is not tied
        // to that scope's cancellation in onCleared.
        globalIO(ChatMessageViewModelSendForwardMessageClosure(aChatIds, mids, seed, imContext))
    }


    /**
     * A null mid or lang becomes an empty string before the request is built.
     */
    fun translateMessage(mid: String?, lang: String?, imContext: IMSDKContext): LiveData<ResponseResult<TranslateV2Result>> =
        liveData(
            Dispatchers.IO,
            block = ChatMessageViewModelTranslateMessageClosure(mid ?: "", lang ?: "", imContext)
        )

    fun hideTextMessageTranslation(mid: String?, imContext: IMSDKContext) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelHideTextMessageTranslationClosure(mid ?: "", imContext)
        )
    }

    fun hideAtMessageTranslation(mid: String?, imContext: IMSDKContext) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelHideAtMessageTranslationClosure(mid ?: "", imContext)
        )
    }

    /**
     * 更新图文需要
     * @param mid String
     * @param text MutableList<TextItem>
     */
    fun updateCardMessageContent(
        mid: String?,
        text: MutableList<IMCardMessageContent.TextItem>? = null,
        imContext: IMSDKContext
    ) {
        // A null text becomes an empty list, so the closure always gets a non-null list.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelUpdateCardMessageContentClosure(mid ?: "", text ?: mutableListOf(), imContext)
        )
    }

    /**
     * 更新群信息
     * @param chatId String
     */
    fun refreshGroupInfo(chatId: String, imContext: IMSDKContext) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelRefreshGroupInfoClosure(chatId, imContext)
        )
    }

    /**
     * 更新群成员
     * @param chatId String
     */
    fun refreshMemberIds(
        chatId: String?,
        imContext: IMSDKContext
    ) {
        // Unlike refreshGroupInfo, chatId is handed on as is, so the closure can receive null.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ChatMessageViewModelRefreshMemberIdsClosure(chatId, imContext)
        )
    }
}
