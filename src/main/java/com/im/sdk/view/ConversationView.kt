/*
 * Shows a scrolling list of conversations and keeps it current as chat data changes. The list is
 * filled either from the SDK's preload flow or by asking the view model for chat ids, whose change
 * callback triggers a full reload through getConversationData. Listeners registered with
 * EventCenter handle conversation, setting, draft, info and user events with partial refreshes.
 * updateConversation re-runs the selector, re-queries the changed ids, merges the results with the
 * adapter's current items and re-sorts them. Database work runs on the IO dispatcher, adapter
 * reads and writes happen on Main, and refreshLock makes the list-replacing refreshes run one at a
 * time.
 */
package com.im.sdk.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.im.common.db.event.EventCenter
import com.im.sdk.R
import com.im.sdk.databinding.ViewImConversationBinding
import com.im.sdk.databinding.ViewImConversationEmptyBinding
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.event.IMConversationInfoEvent
import com.im.sdk.db.event.IMConversationSettingEvent
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.event.MessageDraftEvent
import com.im.sdk.db.event.MessageDraftListener
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.conversation.IMConversationAdapter
import com.im.sdk.view.dialog.ConfirmPop
import com.im.sdk.view.vm.ChatMessageViewModel
import com.im.sdk.view.vo.IMConversationVo
import com.lxj.xpopup.XPopup
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext


/**
 * Keys for Bundle payloads that describe partial item updates; in this class only KEY_USER_MARK
 * and KEY_USER_SUBTITLE are filled in.
 */
const val KEY_LAST_MESSAGE = "lastMessage"
const val KEY_IS_MUTE = "isMute"
const val KEY_UNREAD_COUNT = "unread"
const val KEY_IS_TOP = "isTop"
const val KEY_ACHAT_ID = "aChatId"
const val KEY_USER_ID = "userId"
const val KEY_USER_SUBTITLE = "subtitle"
const val KEY_USER_MARK = "mark"
const val KEY_USER_INFO = "userInfo"
const val KEY_CONTENT = "content"
const val KEY_LAST_MESSAGE_STATUS = "lastMessageStatus"

/**
 * 会话列表：显示 viewModel 的 selector 选出的会话，随消息、已读、置顶、免打扰、草稿、标注、副标题、用户信息的变化刷新
 */
class ConversationView(
    context: Context,
    internal val mIMConversationViewModel: IMConversationViewModel
) : FrameLayout(context) {
    internal val TAG = "ConversationView"
    internal val dispatcher = Dispatchers.IO
    private val mBinding = ViewImConversationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is null when the context is not a ViewModelStoreOwner; every query through it then
     * falls back to an empty list, so refreshes empty the list.
     */
    internal val mChatMessageViewModel: ChatMessageViewModel? =
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[ChatMessageViewModel::class.java] }
    internal val mConversationAdapter = IMConversationAdapter(mIMConversationViewModel)
    /**
     * The context must be a LifecycleOwner, because the cast is unchecked; all launched work is
     * cancelled with that lifecycle.
     */
    private val scope get() = (context as LifecycleOwner).lifecycleScope
    private val imContext get() = mIMConversationViewModel.imSdk.imContext
    // 刷新一次一个：先查、后放回的旧结果不会盖掉后来的（如隐藏后又把这一项加回）
    private val refreshLock = Mutex()

    // 点击会话
    var onConversationClick: ((IMConversationVo) -> Unit)? = null

    /**
     * initView runs before loadData, so onChatIdsChanged is already set when getChatIds may report
     * ids.
     */
    init {
        initView()
        setupEvents()
        loadData()
    }

    private fun initView() {
        mBinding.rvConversation.layoutManager = LinearLayoutManager(context)
        mBinding.rvConversation.adapter = mConversationAdapter
        mConversationAdapter.setEmptyView(ViewImConversationEmptyBinding.inflate(LayoutInflater.from(context)).root)
        mConversationAdapter.setOnItemClickListener { _, _, position ->
            val item = mConversationAdapter.data[position] as? IMConversationVo ?: return@setOnItemClickListener
            // The background closure is only launched here, so onConversationClick runs without
            // waiting for it.
            scope.launch(dispatcher, block = ConversationViewInitViewClosure2x1(this, item))
            onConversationClick?.invoke(item)
        }
        // 长按：删除（勾选则连同消息一起删除，否则只隐藏）
        mConversationAdapter.setOnItemLongClickListener { _, _, position ->
            val item = mConversationAdapter.data[position]
            // The confirm callback receives the pressed item; the cancel callback is a shared
            // object.
            val pop = ConfirmPop(context, context.getString(R.string.string_delete), context.getString(R.string.message_delete_me))
                .setConfirmCallback(ConversationViewInitViewQuitGroupPopClosure2x1(this, item))
                .setCancelCallback(ConversationViewInitViewQuitGroupPopClosure2x2)
            XPopup.Builder(context).asCustom(pop).show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
        // Any change of chat ids triggers a full reload rather than a merge.
        mIMConversationViewModel.onChatIdsChanged = { getConversationData() }
    }

    private fun loadData() {
        val flow = mIMConversationViewModel.imSdk.preloadConversationsFlow
        // The preload flow is used only when the selector selects every conversation; a filtered
        // selector always loads through getChatIds.
        if (flow == null || !mIMConversationViewModel.selector.isAll()) {
            scope.launch(dispatcher) { mIMConversationViewModel.getChatIds() }
            return
        }
        scope.launch(dispatcher) {
            // The closure is built once and reused for each emission of the flow.
            val block = ConversationViewLoadDataClosure1x1(this@ConversationView, this)
            flow.collect { block(it) }
        }
    }

    internal fun getConversationData() {
        // The lock is held through the main-thread hand-off, so an earlier query can never
        // overwrite the list set by a later one.
        scope.launch(dispatcher) { refreshLock.withLock {
            // Copying into a set collapses duplicate ids and isolates the query from later changes
            // to currentChatIds.
            val result = mChatMessageViewModel?.getConversationList(
                mIMConversationViewModel.currentChatIds.toMutableSet(), imContext,
                mIMConversationViewModel.imDelegate, mIMConversationViewModel.imUiSetting
            ) ?: listOf()
            withContext(Dispatchers.Main, ConversationViewGetConversationDataClosure1x1(this@ConversationView, result))
        } }
    }

    internal fun showConversations(list: List<IMConversationVo>) {
        setAdapterData(list.sortedWith(mIMConversationViewModel.sort).toMutableList())
    }

    internal fun setAdapterData(list: MutableList<out IMConversationVo?>) {
        mConversationAdapter.setList(list)
    }

    /**
     * 重新查询 chatIds 对应的会话：在 selector 里的替换或加入，不再有的（隐藏、删除）移除，再排序
     */
    internal fun updateConversation(chatIds: Set<String>) {
        scope.launch(dispatcher) { refreshLock.withLock {
            // A null selector result counts as empty, which removes every changed id from the
            // list.
            val selected = mIMConversationViewModel.selector.select(imContext) ?: listOf()
            mIMConversationViewModel.currentChatIds = selected.toMutableList()
            // Only changed ids that are still selected are queried. For example, if the list holds
            // A, B and C and B and D changed: when the selection is A, B, C and D, the result is A
            // and C kept plus fresh B and D; when the selection is A and C, because B was hidden,
            // the result is A and C.
            val fresh = mChatMessageViewModel?.getConversationList(
                chatIds.filter { selected.contains(it) }.toMutableSet(), imContext,
                mIMConversationViewModel.imDelegate, mIMConversationViewModel.imUiSetting
            ) ?: listOf()
            // The adapter's data is read on Main, inside the lock, so it reflects the last refresh
            // that was applied.
            val result = withContext(Dispatchers.Main) {
                mConversationAdapter.data.filterIsInstance<IMConversationVo>().filter { !chatIds.contains(it.chatId) } + fresh
            }.sortedWith(mIMConversationViewModel.sort).toMutableList<IMConversationVo?>()
            withContext(Dispatchers.Main, ConversationViewUpdateConversationClosure3(this@ConversationView, result))
        } }
    }

    /**
     * The mute lookup is not guarded by refreshLock and runs concurrently with the list refresh.
     */
    internal fun updateConversationAndSetting(chatIds: Set<String>) {
        scope.launch(dispatcher, block = ConversationViewUpdateConversationAndSettingClosure(chatIds, this))
        updateConversation(chatIds)
    }

    fun smoothScrollToPosition(index: Int) {
        // The listener is added before scrolling starts, so it sees the first scroll callbacks.
        mBinding.rvConversation.addOnScrollListener(
            ConversationViewSmoothScrollToPositionClosure(AtomicReference(), AtomicReference(), AtomicReference(), index)
        )
        mBinding.rvConversation.smoothScrollToPosition(index)
    }

    private fun setupEvents() {
        // owner is null when the context is not a LifecycleOwner.
        val owner = context as? LifecycleOwner
        EventCenter.handle<IMConversationEvent>(owner).addCallback(IMConversationEvent().observe(object : IMConversationEvent.ConversationListener {
            override fun onConversationChanged(data: IMConversationEvent.EventData?) {
                // Events without data or chat ids are ignored.
                updateConversation(data?.chatIds ?: return)
            }
        }))
        EventCenter.handle<IMConversationSettingEvent>(owner).addCallback(IMConversationSettingEvent().observe(object : IMConversationSettingEvent.ConversationSettingListener {
            override fun onConversationSettingChanged(data: IMConversationSettingEvent.EventData?) {
                updateConversationAndSetting(data?.chatIds ?: return)
            }
        }))
        EventCenter.handle<MessageDraftEvent>(owner).addCallback(MessageDraftEvent().observe(object : MessageDraftListener {
            override fun onDraftMessageUpdate(data: MessageDraftEvent.EventData?) {
                val chatId = data?.chatId ?: return
                scope.launch(dispatcher, block = ConversationViewSetupConversationDraftUpdateOnDraftMessageUpdateClosure1x1(this@ConversationView, chatId))
            }
        }))
        EventCenter.handle<IMConversationInfoEvent>(owner).addCallback(IMConversationInfoEvent().observe(object : IMConversationInfoEvent.ConversationInfoListener {
            override fun onConversationInfoChanged(data: IMConversationInfoEvent.EventData?) {
                // The snapshot is taken when the event arrives; null chatIds matches every item,
                // because null != false is true.
                val items = mConversationAdapter.data.filterIsInstance<IMConversationVo>()
                    .filter { data?.chatIds?.contains(it.chatId) != false }
                scope.launch(dispatcher) {
                    for (vo in items) {
                        // Items with no group conversation entity are skipped.
                        val entity = IMConversationManager.getGroupConversation(vo.chatId, imContext) ?: continue
                        val bundle = Bundle().apply {
                            putString(KEY_USER_MARK, entity.marker)
                            putString(KEY_USER_SUBTITLE, entity.subName)
                        }
                        // The position is looked up again because the list may have changed since
                        // the snapshot; items no longer present are skipped.
                        val index = mConversationAdapter.data.indexOf(vo)
                        if (index < 0) continue
                        withContext(Dispatchers.Main, ConversationViewSetupConversationMarkerInfoEventOnConversationInfoChangedClosure1x1x1(this@ConversationView, index, bundle))
                    }
                }
            }
        }))
        EventCenter.handle<IMUserEvent>(owner).addCallback(IMUserEvent().observe(object : IMUserEvent.ContactListener {
            override fun onUpdateContact(data: IMUserEvent.EventData?) {
                // Events without uids are ignored; the closure receives the adapter's live data
                // list, not a copy.
                val uids = data?.uids?.toMutableList() ?: return
                scope.launch(dispatcher, block = ConversationViewSetupUserEventOnUpdateContactClosure1x1(mConversationAdapter.data, uids, this@ConversationView))
            }
        }))
    }
}
