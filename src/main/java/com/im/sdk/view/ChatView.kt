/*
 * Custom FrameLayout that shows one conversation as a RecyclerView of message cells and handles
 * loading, scrolling, highlighting, long-press menus, voice playback and multiple selection. It is
 * created through newInstance and made usable by createChat, which stores the chat ids and
 * settings, builds the adapter and starts loading. setChatDelegate may be called before or after
 * createChat, and it rebuilds the adapter when one exists. Messages come from ChatMessageViewModel
 * and the SDK's preloaded message flow, and data work runs on Dispatchers.IO in the context's
 * lifecycleScope. The context must be a LifecycleOwner, and also a ViewModelStoreOwner for the
 * view models to exist.
 */
package com.im.sdk.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.binioter.guideview.Guide
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.gavin.com.library.PowerfulStickyDecoration
import com.im.common.db.event.EventCenter
import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.config.IMUiSetting.IMMessageMenuType
import com.im.sdk.databinding.ViewImChatBinding
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.delegate.ChatViewInnerDelegate
import com.im.sdk.view.adapter.IMIMCellView
import com.im.sdk.view.adapter.IMSimpleCellDelegateAdapter
import com.im.sdk.view.adapter.OnItemViewClickListener
import com.im.sdk.view.dialog.IMDialogCommon
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.cellview.*
import com.im.sdk.view.message.widget.IMChatMessageMultipleSelectObserver
import com.im.sdk.view.message.widget.IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect
import com.im.sdk.view.popup.ChatMessageMorePopupWindow
import com.im.sdk.view.popup.ChatMessageMorePopupWindow.ChatMessageMoreItemVo
import com.im.sdk.view.strategy.IMBaseMessageEventStrategy
import com.im.sdk.view.strategy.IMNormalMessageEventStrategy
import com.im.sdk.view.strategy.IMNotNeedAddMessageEventStrategy
import com.im.sdk.view.swipe.SimpleItemTouchHelperCallback
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vm.ChatInfoViewModel
import com.im.sdk.view.vm.ChatMessageViewModel
import com.im.sdk.view.vo.IMFileData
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.MediaPreviewType
import com.im.sdk.view.vo.StrategyVo
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.vo.DEL_TIME
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * 聊天页：消息列表（各类消息 cell）、历史/新消息加载、未读标记、引用定位、语音播放、长按快捷菜单、多选
 */
class ChatView private constructor(context: Context, val imSdk: IMSdk) : FrameLayout(context) {
    var aChatId: String = ""
    var chatId: String = ""
    internal var innerDelegate: ChatViewInnerDelegate? = null
    internal val mChatViewInnerDelegate get() = innerDelegate
    internal var imUiSetting: IMUiSetting = IMUiSetting()
    internal var imDelegate: IMSdk.IMDelegate? = null
    var delegate: ChatDelegate? = null
        private set

    /**
     * Inflated with the attach flag set to true, so the chat layout becomes this view's child
     * during construction.
     */
    internal val mBinding = ViewImChatBinding.inflate(LayoutInflater.from(context), this, true)
    internal lateinit var adapter: IMSimpleCellDelegateAdapter
    internal var linearLayoutManager: LinearLayoutManager? = null
    internal var mPowerfulStickyDecoration: PowerfulStickyDecoration? = null
    /**
     * Both view models are scoped to the context's ViewModelStore and are null when the context is
     * not a ViewModelStoreOwner; loadMessageList and loadHistoryMessages then return early.
     */
    internal val mChatMessageViewModel: ChatMessageViewModel? =
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[ChatMessageViewModel::class.java] }
    internal val mChatInfoViewModel: ChatInfoViewModel? =
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[ChatInfoViewModel::class.java] }
    internal val mutex = Mutex()
    /**
     * Decides how incoming messages affect the list; setMessageEventStrategy replaces it.
     */
    internal var messageEventStrategy: IMBaseMessageEventStrategy? = IMNormalMessageEventStrategy()
    /**
     * Casts context on every access, so a context that is not a LifecycleOwner throws
     * ClassCastException at the first launch.
     */
    private val scope get() = (context as LifecycleOwner).lifecycleScope
    /**
     * Looked up through IMVoiceManager.getInstance on every use.
     */
    private val voiceManager get() = IMVoiceManager.getInstance(context)
    private var onUpdateCardMessageContentDelegate: OnUpdateCardMessageContentDelegate? = null

    // 列表状态
    internal var isHasMoreHistoryMessage = true
    internal var isCanLoadMoreMessage = false
    private var isLoadingHistory = false
    /**
     * messageId of the top message when the last history load started; a refresh with the same top
     * message is ignored, so one page is not requested twice.
     */
    internal var lastLoadHistoryMessageId = 0L
    internal var isQuoteNeedLoadHistory = false
    /**
     * Set to the inverse of isShowMessageBrowse; while it is true, the not-seen button stays
     * hidden.
     */
    internal var isNotShowLastSee = false
    internal var isNotSeeMarkBtnClick = false
    // 需要高亮定位的消息（搜索/引用进入）
    internal var highLightAMid = ""
    // 语音
    internal var playMid = ""
    /**
     * Adapter position of the voice message last started; playVoice uses it to stop that message
     * before another one plays.
     */
    internal var prevPosition = 0
    // 快捷菜单、多选、引导
    internal var popupMenuView: ChatMessageMorePopupWindow? = null
    /**
     * -1 means no message is selected.
     */
    internal var currentSelectPosition = -1
    internal var chooser: MessageMultipleChooser? = null
    internal var mController: Guide? = null
    internal var showGuide = false
    internal var guideNeedScroll = false

    /**
     * The list and the event listener are set up at construction, before createChat; the message
     * listener ignores events until the adapter exists.
     */
    init {
        setupMessageList()
        setupEvents()
        (context as? LifecycleOwner)?.let { IMChatMessageMultipleSelectObserver.setup(it.lifecycle) }
    }

    /**
     * 绑定会话并加载它的消息
     */
    fun createChat(aChatId: String, ak: String, innerDelegate: ChatViewInnerDelegate, uiSetting: IMUiSetting, imDelegate: IMSdk.IMDelegate?) {
        this.aChatId = aChatId
        // chatId is derived from aChatId and ak, and incoming message events are compared against
        // it.
        this.chatId = ChatId.create(aChatId, ak)
        this.innerDelegate = innerDelegate
        this.imUiSetting = uiSetting
        this.imDelegate = imDelegate
        mChatMessageViewModel?.chatId = chatId
        isNotShowLastSee = !uiSetting.isShowMessageBrowse
        // Cells are created with the settings and delegates present at this moment, so uiSetting
        // and imDelegate are stored before this call.
        setupAdapter()
        // Swiping a row quotes it. The second lambda allows the swipe only for a message that
        // canQuote, and only while multiple selection is off.
        if (uiSetting.isMessageSwipeEnable) ItemTouchHelper(SimpleItemTouchHelperCallback(
            { pos -> (adapter.items.getOrNull(pos) as? IMMessageVo)?.let { quoteMessage(it, pos) } },
            { pos -> (adapter.items.getOrNull(pos) as? IMMessageVo)?.canQuote() == true && !ChatMessageMultipleSelect.enableMultipleSelect }
        )).attachToRecyclerView(mBinding.chatMessageListView)
        mBinding.loadingLottieView.start(uiSetting, !isNotShowLastSee)
        // The flow collector starts before imSdk.loadChatMessage asks for this chat's messages.
        loadMessageListFirst()
        imSdk.loadChatMessage(chatId)
        // Marks the chat read and reports it active as soon as it opens.
        mChatMessageViewModel?.setChatIsRead(aChatId, chatId, imSdk.imContext, uiSetting)
        mChatMessageViewModel?.setChatActive(aChatId, imSdk.imContext)
    }

    fun setChatDelegate(delegate: ChatDelegate) {
        this.delegate = delegate
        // Card cells receive this closure when they are built, so it is set before any rebuild.
        onUpdateCardMessageContentDelegate = ChatViewSetChatDelegateClosure(delegate, this)
        mBinding.chatMessageListView.setChatDelegate(delegate)
        // Cells capture delegate when they are created, so an existing adapter is rebuilt to hand
        // the new delegate to every cell. Before createChat no adapter exists, and createChat
        // builds it later.
        if (::adapter.isInitialized) setupAdapter()
    }

    private fun setupMessageList() {
        linearLayoutManager = LinearLayoutManager(context)
        mBinding.chatMessageListView.layoutManager = linearLayoutManager
        // Only pull-down refresh is used, and it loads older history rather than reloading.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setOnRefreshListener { loadHistoryMessages() }
        mBinding.scrollBottomBtn.setOnClickListener(ChatViewSetupMessageListInlinedClickDefaultClosure(400L, this))
    }

    /** 各类消息 cell：type 判断 + 布局 + cell 创建 */
    private fun setupAdapter() {
        val oss = imSdk.mOss
        val ctx = imSdk.imContext
        val ui = imUiSetting
        // These local factories keep the constructor arguments in one place for the layouts that
        // share a cell class.
        fun text(v: View) = IMTextContentMessageCellView(v, null, oss, ctx, delegate, mediaPreviewDelegate, imDelegate, ui)
        fun attachment(v: View) = IMAttachmentMessageCellView(v, null, ctx, oss, delegate, mediaPreviewDelegate, imDelegate, ui)
        fun voice(v: View) = IMVoiceMessageCellView(v, ctx, oss, imDelegate, voiceSeekDelegate, delegate, ui)
        fun card(v: View) = IMCardMessageCellView(v, oss, ctx, imDelegate, delegate, ui, onUpdateCardMessageContentDelegate)
        // Each Triple holds a layout id, a predicate on position and message that decides whether
        // the entry handles that message, and a factory that builds the cell for an inflated view.
        // Several layouts are reused by more than one predicate.
        val cells: List<Triple<Int, (Int, IMMessageVo) -> Boolean, (View) -> IMIMCellView<IMMessageVo>>> = listOf(
            Triple(R.layout.chat_im_received_message_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure2, ::text),
            Triple(R.layout.chat_im_sent_message_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure5, ::text),
            Triple(R.layout.chat_im_received_message_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure8, ::text),
            Triple(R.layout.chat_im_sent_message_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure11, ::text),
            Triple(R.layout.chat_im_center_message_notification_item_view, ChatViewSetupMessageListAdapterBuilderClosure14) { v -> IMNotificationMessageCellView(v, oss, ctx, ui) },
            Triple(R.layout.chat_im_center_message_pay_item_view, ChatViewSetupMessageListAdapterBuilderClosure17) { v -> IMCenterPayMessageCellView(v, oss, ctx, imDelegate, ui) },
            Triple(R.layout.chat_im_center_message_pay_item_view, ChatViewSetupMessageListAdapterBuilderClosure20) { v -> IMCenterPayMessageCellView(v, oss, ctx, imDelegate, ui) },
            Triple(R.layout.chat_im_center_message_uid_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure23) { v -> IMCenterMessageCellView(v, oss, ctx, imDelegate, ui) },
            Triple(R.layout.chat_im_center_take_red_packet_message_item_view, ChatViewSetupMessageListAdapterBuilderClosure25) { v -> IMCenterRedPacketMessageCellView(v, oss, ctx, delegate, imDelegate, ui) },
            Triple(R.layout.chat_im_received_message_at_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure27, ::text),
            Triple(R.layout.chat_im_sent_message_at_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure30, ::text),
            Triple(R.layout.chat_im_received_message_meeting_item_view, ChatViewSetupMessageListAdapterBuilderClosure33) { v -> IMMeetingContentMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_sent_message_meeting_item_view, ChatViewSetupMessageListAdapterBuilderClosure36) { v -> IMMeetingContentMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_received_message_attachment_item_view, ChatViewSetupMessageListAdapterBuilderClosure39, ::attachment),
            Triple(R.layout.chat_im_sent_message_attachment_item_view, ChatViewSetupMessageListAdapterBuilderClosure42, ::attachment),
            Triple(R.layout.chat_im_received_message_voice_item_view, ChatViewSetupMessageListAdapterBuilderClosure45, ::voice),
            Triple(R.layout.chat_im_sent_message_voice_item_view, ChatViewSetupMessageListAdapterBuilderClosure48, ::voice),
            Triple(R.layout.chat_im_sent_message_virtual_currency_transfer, ChatViewSetupMessageListAdapterBuilderClosure51) { v -> IMVirtualCurrencyTransferMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_receive_message_virtual_currency_transfer, ChatViewSetupMessageListAdapterBuilderClosure54) { v -> IMVirtualCurrencyTransferMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_sent_message_location_item_view, ChatViewSetupMessageListAdapterBuilderClosure57) { v -> IMLocationMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_received_message_location_item_view, ChatViewSetupMessageListAdapterBuilderClosure60) { v -> IMLocationMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_received_message_video_item_view, ChatViewSetupMessageListAdapterBuilderClosure63) { v -> ImVideoIMMessageCellView(v, ctx, oss, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_sent_message_video_item_view, ChatViewSetupMessageListAdapterBuilderClosure66) { v -> ImVideoIMMessageCellView(v, ctx, oss, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_sent_message_red_packet_item_view, ChatViewSetupMessageListAdapterBuilderClosure69) { v -> IMRedPacketMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_received_message_red_packet_item_view, ChatViewSetupMessageListAdapterBuilderClosure72) { v -> IMRedPacketMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_sent_message_moment_item_view, ChatViewSetupMessageListAdapterBuilderClosure75) { v -> IMMomentMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_received_message_moment_item_view, ChatViewSetupMessageListAdapterBuilderClosure78) { v -> IMMomentMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_center_message_uid_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure81) { v -> IMCenterMessageCellViewA(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_center_message_uid_text_item_view, ChatViewSetupMessageListAdapterBuilderClosure83) { v -> IMCenterMessageCellView(v, oss, ctx, imDelegate, ui) },
            Triple(R.layout.layout_im_chat_received_message_card, ChatViewSetupMessageListAdapterBuilderClosure85, ::card),
            Triple(R.layout.layout_im_chat_sent_message_card, ChatViewSetupMessageListAdapterBuilderClosure88, ::card),
            Triple(R.layout.item_view_chat_center_message_card, ChatViewSetupMessageListAdapterBuilderClosure91, ::card),
            Triple(R.layout.item_im_chat_received_message_card_v2, ChatViewSetupMessageListAdapterBuilderClosure94) { v -> IMCardV2MessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
            Triple(R.layout.chat_im_center_message_custom_item_view, ChatViewSetupMessageListAdapterBuilderClosure97) { v -> IMCustomMessageCellView(v, oss, ctx, imDelegate, delegate, ui) },
        )
        val click = OnItemViewClickListener<IMMessageVo> { view, position, model, isLongClick -> onItemViewClick(view, position, model, isLongClick) }
        val builder = IMSimpleCellDelegateAdapter.Builder()
        // Every entry shares the same click listener, so all cells report clicks to
        // onItemViewClick.
        cells.forEach { (resId, type, create) -> builder.putItem(ChatViewCellViewCreatorClosure3(ChatViewCellViewCreatorClosure2, create, type, resId), click) }
        // The current list is copied and resubmitted to the new adapter, so a rebuild keeps the
        // messages already shown.
        val old = if (::adapter.isInitialized) adapter.submitList.toList() else emptyList()
        adapter = builder.build()
        mBinding.chatMessageListView.adapter = adapter
        if (old.isNotEmpty()) adapter.submitList(old)
    }

    private fun onItemViewClick(view: View, position: Int, model: IMMessageVo?, isLongClick: Boolean) {
        model ?: return
        // Clicks are ignored while multiple selection is on.
        if (ChatMessageMultipleSelect.enableMultipleSelect) return
        // A long press on the avatar is told apart from a long press elsewhere by view id. A short
        // click with messageType 3 goes to playVoice, and an image or video passes its messageId
        // to onMediaPreview. Other short clicks do nothing here.
        when {
            isLongClick && view.id == R.id.messageUserAvatarImg -> onUserAvatarLongClick(model)
            isLongClick -> showQuickPanel(view, model, position)
            model.messageType == 3 -> playVoice(position, model)
            model.isImage() || model.isVideo() -> delegate?.onMediaPreview(StrategyVo(aChatId, model.messageId))
        }
    }

    private fun setupEvents() {
        val owner = context as? LifecycleOwner
        EventCenter.handle<IMMessageEvent>(owner).addCallback(IMMessageEvent().observe(object : IMMessageEvent.MessageListener {
            override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
                // Events for other chats, and any that arrive before the adapter is built, are
                // dropped; a null mids becomes an empty set.
                if (data == null || data.chatId != chatId || !::adapter.isInitialized) return
                scope.launch(Dispatchers.IO, block = ChatViewSetupImMessageListOnReceiveMessageClosure1x1(this@ChatView, data.mids ?: emptySet(), data))
            }
        }))
        IMChatViewItemAnimatorMessageEvent.addItemAnimatorCallback(owner, ChatViewInitChatViewItemAnimatorEventClosure())
    }

    /** 首次进入：收 sdk 预加载的消息 */
    private fun loadMessageListFirst() {
        // Collects the second element of the SDK's chat message flow on IO within the lifecycle
        // scope.
        scope.launch(Dispatchers.IO) { imSdk.getChatMessageFlow().second.collect(ChatViewLoadMessageListFirstClosure1x1(this@ChatView)) }
    }

    internal fun clearChatMessageFlow(chatId: String) {
        // The flow is reset only when it currently holds this chatId, so data preloaded for
        // another chat is left alone.
        if (imSdk.mChatMessageFlow.value.first == chatId) imSdk.mChatMessageFlow.value = Pair("", mutableListOf())
    }

    /**
     * 重新加载最新一页消息；有 [highLightAMid] 时加载它所在的一页
     */
    internal fun loadMessageList(initialize: Boolean = false, isFirstLoad: Boolean = false, isEvent: Boolean = initialize) {
        val vm = mChatMessageViewModel ?: return
        if (highLightAMid.isNotEmpty()) {
            vm.getSearchMessageList(highLightAMid, chatId, imSdk.imContext, imUiSetting, delegate).observe(context as LifecycleOwner) { (_, list, _) ->
                setMessageEventStrategy(false)
                isHasMoreHistoryMessage = true
                isCanLoadMoreMessage = true
                adapter.submitList(list)
                forceScrollToPosition()
                mBinding.chatMessageListView.addOnScrollListener(ChatViewLoadSearchMessageListClosure1x1(this))
            }
            return
        }
        scope.launch(Dispatchers.IO) {
            // Long.MAX_VALUE as the starting id asks for the newest page, and a null result shows
            // as an empty list.
            val list = vm.getMessageListFromTop(Long.MAX_VALUE, chatId, imSdk.imContext, imUiSetting, delegate) ?: emptyList()
            withContext(Dispatchers.Main, ChatViewLoadMessageListClosure1x1(list, this@ChatView, isFirstLoad, isEvent))
        }
    }

    /** 加载更早的一页 */
    internal fun loadHistoryMessages() {
        val vm = mChatMessageViewModel ?: return
        // The oldest loaded message is the first IMMessageVo in the list, skipping other item
        // types.
        val first = adapter.submitList.firstOrNull { it is IMMessageVo } as? IMMessageVo
        // The refresh spinner is stopped on every early return: no more history, a load already
        // running, no message yet, or the same top message as the last request.
        if (!isHasMoreHistoryMessage || isLoadingHistory || first == null || first.messageId == lastLoadHistoryMessageId) {
            mBinding.refreshLayout.finishRefresh()
            return
        }
        isLoadingHistory = true
        lastLoadHistoryMessageId = first.messageId
        scope.launch(Dispatchers.IO) {
            val list = vm.getMessageListFromTop(first.messageId, chatId, imSdk.imContext, imUiSetting, delegate) ?: emptyList()
            withContext(Dispatchers.Main, ChatViewLoadHistoryMessagesClosure1x1(this@ChatView, list))
            // Reset after the Main-thread closure finishes, back on the IO dispatcher.
            isLoadingHistory = false
        }
    }

    /** 标记可见范围内收到的消息为已浏览 */
    internal fun markMessagesBrowsed() {
        val lm = linearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // Nothing counts as visible when RecyclerView reports no position.
        if (first < 0 || last < first) return
        // For example, visible positions 3 to 7 take items 3 through 7, with the end clamped to
        // the list size; only received messages with a mid are kept.
        val mids = adapter.items.subList(first, minOf(last + 1, adapter.items.size)).filterIsInstance<IMMessageVo>().filter { !it.isOutMessage }.mapNotNull { it.mid }
        if (mids.isNotEmpty()) scope.launch(Dispatchers.IO, block = ChatViewMarkMessagesBrowsedClosure(mids, this))
    }

    /** 定位到的消息进入可视区后高亮一次 */
    internal fun startQuoteIndex() {
        if (highLightAMid.isEmpty()) return
        val lm = linearLayoutManager ?: return
        val index = adapter.items.indexOfFirst { (it as? IMMessageVo)?.amid == highLightAMid }
        // The highlight runs only when the target is on screen. Otherwise highLightAMid is kept so
        // a later call can try again. Clearing it afterwards returns later loads to the normal
        // path.
        if (index in lm.findFirstVisibleItemPosition()..lm.findLastVisibleItemPosition()) {
            (adapter.items[index] as IMMessageVo).isShowAnimation = true
            adapter.notifyItemChanged(index)
            highLightAMid = ""
        }
    }

    /** 有定位消息时滚到它，否则滚到底部 */
    internal fun forceScrollToPosition() {
        // With no highlight target, every item fails the check and index is -1.
        val index = adapter.items.indexOfFirst { highLightAMid.isNotEmpty() && (it as? IMMessageVo)?.amid == highLightAMid }
        if (index >= 0) {
            // The target is placed with an offset from ChatViewUtil.getScrollHalf of the list
            // height, then highlighted if it is visible.
            linearLayoutManager?.scrollToPositionWithOffset(index, ChatViewUtil.getScrollHalf(mBinding.chatMessageListView.height, null))
            startQuoteIndex()
        } else if (adapter.items.isNotEmpty()) {
            mBinding.chatMessageListView.scrollToPosition(adapter.items.lastIndex)
        }
    }

    internal fun setNotSeeMarkBtnVisible() {
        // Stays hidden when the settings turn message browse display off.
        if (!isNotShowLastSee) mBinding.notSeeMarkBtn.visible()
    }

    /** true：新消息追加到列表；false（停在历史位置）：只更新列表里已有的消息 */
    internal fun setMessageEventStrategy(isNormal: Boolean) {
        messageEventStrategy = if (isNormal) IMNormalMessageEventStrategy() else IMNotNeedAddMessageEventStrategy()
    }

    internal fun showLoading() = mBinding.loadingLottieView.start(imUiSetting, false)

    internal fun hideLoading() = mBinding.loadingLottieView.cancel()

    /******************** 长按快捷菜单 ********************/
    private fun showQuickPanel(view: View, message: IMMessageVo, position: Int) {
        val menus = imUiSetting.menuTypesOfMessage
        // item gives null when the menu type is not enabled in menuTypesOfMessage, so an entry
        // needs both the message's own check and the setting.
        fun item(type: IMMessageMenuType, text: Int, action: () -> Unit) = ChatMessageMoreItemVo().takeIf { type in menus }?.apply { content = context.getString(text); this.action = action }
        // listOfNotNull drops every entry that fails either check and keeps the order written
        // here. Recall is offered only for an outgoing message that is sent or read and whose
        // sendTime is less than DEL_TIME before now.
        val items = listOfNotNull(
            if (message.canQuote()) item(IMMessageMenuType.REPLY, R.string.chat_quote, ChatViewShowQuickPanelClosure2x1(this, message, position)) else null,
            if (message.canCopy()) item(IMMessageMenuType.COPY, R.string.chat_copy, ChatViewShowQuickPanelClosure2x2(this, message)) else null,
            if (message.canForward()) item(IMMessageMenuType.FORWARD, R.string.chat_forward, ChatViewShowQuickPanelClosure2x3(this, message)) else null,
            if (message.canTranslate()) item(IMMessageMenuType.TRANSLATE, R.string.translate, ChatViewShowQuickPanelClosure2x4(this, message, position)) else null,
            if (!message.isOutMessage) item(IMMessageMenuType.REPORT, R.string.chat_report, ChatViewShowQuickPanelClosure2x5(this, message)) else null,
            if (message.canSelect()) item(IMMessageMenuType.SELECT, R.string.chat_select, ChatViewShowQuickPanelClosure2x6(this, position, message)) else null,
            if (message.isOutMessage && (message.isSent() || message.isRead()) && System.currentTimeMillis() - message.sendTime < DEL_TIME)
                item(IMMessageMenuType.DELETE_FOR_EVERYONE, R.string.chat_recall, ChatViewShowQuickPanelClosure2x7(this, message)) else null,
            if (message.canDelete()) item(IMMessageMenuType.DELETE_FOR_ME, R.string.string_delete, ChatViewShowQuickPanelClosure2x8(this, message)) else null,
        )
        // No popup is shown when no entry is left.
        if (items.isEmpty()) return
        popupMenuView = ChatMessageMorePopupWindow(context).apply {
            setData(items)
            setOnDismissListener(ChatViewShowQuickPanelClosure3(this@ChatView))
            showPopupWindow(view)
        }
    }

    internal fun quoteMessage(message: IMMessageVo, position: Int) {
        // The quote is prepared on IO in a closure that receives the message and its position.
        scope.launch(Dispatchers.IO, block = ChatViewQuoteMessageClosure(message, this, position))
    }

    internal fun copyMessage(message: IMMessageVo) {
        ClipboardUtils.copyText(message.messageBody)
        ToastUtils.showShort(R.string.chat_copy_succ)
    }

    internal fun translate(message: IMMessageVo, position: Int) {
        // Translates into the device's current language. Only a success updates the message and
        // refreshes the row at the position taken when the menu opened.
        mChatMessageViewModel?.translateMessage(message.mid, Locale.getDefault().language, imSdk.imContext)?.observe(context as LifecycleOwner) {
            val result = (it as? ResponseResult.Success)?.value ?: return@observe
            message.isTranslate = true
            message.translateContent = result.translationContent
            message.translateStatus = result.translateStatus
            adapter.notifyItemChanged(position)
        }
    }

    internal fun showRetractDialog(message: IMMessageVo) = IMDialogCommon(context).apply {
        setCancelClickListener(ChatViewShowRetractDialogClosure)
        setConfirmClickListener(ChatViewShowRetractDialogClosure2(this@ChatView, message))
        show(context.getString(R.string.chat_recall_tip), null, context.getString(R.string.chat_recall))
    }

    internal fun showDeleteDialog(message: IMMessageVo) = IMDialogCommon(context).apply {
        setCancelClickListener(ChatViewShowDeleteDialogClosure)
        setConfirmClickListener(ChatViewShowDeleteDialogClosure2(this@ChatView, message))
        show(context.getString(R.string.chat_delete_tip))
    }

    private fun onUserAvatarLongClick(message: IMMessageVo) {
        scope.launch(Dispatchers.IO, block = ChatViewOnUserAvatarLongClickClosure(message, this))
    }

    /**
     * 更新卡片消息的内容：存库并刷新列表里的这条消息
     */
    fun updateAdapterCardMessageContent(amid: String, text: MutableList<IMCardMessageContent.TextItem>) {
        // The row is found by amid; a message not in the list is neither stored nor redrawn.
        val index = adapter.items.indexOfFirst { (it as? IMMessageVo)?.amid == amid }
        if (index < 0) return
        mChatMessageViewModel?.updateCardMessageContent((adapter.items[index] as IMMessageVo).mid, text, imSdk.imContext)
        val builder = SpanUtils().apply {
            text.forEach {
                // Each text item is appended in its own color, parsed from its string by
                // ColorUtils.string2Int, or in the theme's card text color when no color is given.
                append(it.value ?: "").setForegroundColor(it.color?.let(ColorUtils::string2Int)
                    ?: IMThemeUtils.instance.getColorModel().chatDetailHorizontalCardTextColor)
            }
        }
        // The list change runs on Main with the index, the items and the built spans.
        scope.launch(Dispatchers.Main, block = ChatViewUpdateAdapterCardMessageContentClosure1x2(this, index, text, builder))
    }

    /******************** 语音 ********************/
    private fun playVoice(position: Int, item: IMMessageVo) {
        val prev = adapter.items.getOrNull(prevPosition) as? IMMessageVo
        // Tapping any voice message first stops the one that is playing; tapping the playing one
        // again only stops it and clears playMid.
        if (prev != null && prev.isPlayVoice) {
            prev.isPlayVoice = false
            voiceManager.stopPlayByPause()
            adapter.notifyItemChanged(prevPosition, "play")
            if (prev === item) { playMid = ""; return }
        }
        prevPosition = position
        // A saved seek position above 0 continues from there. Otherwise the row is marked playing
        // and redrawn with the play payload before playback starts on IO.
        if (item.voiceProgress > 0) {
            scope.launch(Dispatchers.IO, block = ChatViewPlayVoiceClosure2(item, this, voiceManager))
        } else {
            item.isPlayVoice = true
            adapter.notifyItemChanged(position, "play")
            scope.launch(Dispatchers.IO, block = ChatViewRealPlayVoiceClosure(item, voiceManager, this, item))
        }
    }

    /** 已下载的图片/视频文件：按文件预览交给接入方 */
    private val mediaPreviewDelegate = object : MediaPreviewDelegate {
        override fun onMediaPreviewFile(amid: String, type: MediaPreviewType, localUrl: String) {
            // The local file path is set for the transition before the embedding app is asked to
            // open the preview. The StrategyVo carries type.ordinal in the slot where item clicks
            // pass a messageId.
            MediaPreview.getInstance().setTransitionImagePath(localUrl)
            delegate?.onMediaPreview(StrategyVo(amid, type.ordinal))
        }
    }

    private val voiceSeekDelegate = object : VoiceSeekTotouchDelegate {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean, item: IMMessageVo?, position: Int) {
            // Only drags made by the user change the saved progress.
            if (fromUser) item?.voiceProgress = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?, item: IMMessageVo?, progress: Int, position: Int) {
            // Pauses playback only when the dragged message is the one playing.
            if (item?.mid == playMid) voiceManager.tempPausePlay()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar, item: IMMessageVo?, progress: Int, position: Int) {
            item ?: return
            item.voiceProgress = progress
            prevPosition = position
            item.isPlayVoice = true
            // The message already playing and any other message are handed to different closures,
            // both starting from the dragged progress.
            val block = if (item.mid == playMid) ChatViewSeekToPlayStartPlayNoFinishClosure(item, voiceManager, progress, this@ChatView, item)
            else ChatViewSeekToPlayStartPlayClosure(item, voiceManager, progress, this@ChatView, item)
            scope.launch(Dispatchers.IO, block = block)
        }
    }

    /** 默认的多选器：选中的消息取自多选状态 */
    inner class DefaultMessageMultipleChooser : MessageMultipleChooser {
        /**
         * Reads the selection kept by ChatMessageMultipleSelect, not any state held in this view.
         */
        override fun selectMessages(): List<IMMessageVo> = ChatMessageMultipleSelect.allSelectMessages

        override fun cancel() {
            ChatMessageMultipleSelect.clear()
            currentSelectPosition = -1
            // A full refresh redraws every row after the selection is cleared.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 接入方实现的聊天页回调
     */
    interface ChatDelegate : OnCloseKeyBoardPanelDelegate {
        fun onAvatarClick(amid: String, auid: String)
        fun onAvatarLongPress(amid: String, auid: String)
        fun onFileMessageClick(amid: String, fileData: IMFileData)
        /** 图片/视频消息：接入方用 IMSdk.createMediaPreview 打开预览 */
        fun onMediaPreview(strategyVo: StrategyVo)
        fun onMessageForwardAct(amid: String)
        fun onMessageQuoteAct(amid: String, auid: String, content: CharSequence?, position: Int)
        fun onMessageReportAct(amid: String)
        fun onMessageMultipleChooseClick(chooser: MessageMultipleChooser?)
        fun onTextRegexClick(amid: String, id: String, text: String)
        fun onMomentMessageClick(amid: String, mid: String?)
        fun onRedPacketNoticeMessageClick(amid: String, outTradeNo: String)
        fun onRedPacketStatusChange(amid: String, outTradeNo: String)
        fun onMiddleMessageClick(amid: String, tmpId: String, buttonId: String)
        fun onButtonMessageClick(amid: String, buttonId: String)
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
        /**
         * The constructor is private, so this is the way to create the view.
         */
        fun newInstance(context: Context, imSdk: IMSdk): ChatView = ChatView(context, imSdk)
    }
}
