/*
 * Handles a batch of newly received message ids for the open chat. Under view.mutex it snapshots
 * the adapter list, loads the messages for dataMids, lets group notice messages be generated, then
 * asks the optional messageEventStrategy what to do. A non-null map sends the work to the second
 * closure on the main thread, which removes deleted ids, replaces entries by mid, appends new ones
 * and sorts. A null map means no list edit; instead, a local outgoing message that is still
 * sending triggers a full reload.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.logic.helper.IMMessageHelper
import com.im.sdk.view.logic.IMChatMessageImpl
import com.im.sdk.view.vo.IMMessageVo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class ChatViewSetupImMessageListOnReceiveMessageClosure1x1(
    private val view: ChatView,
    private val dataMids: Set<String>,
    private val data: IMMessageEvent.EventData
) : suspend (CoroutineScope) -> Unit {

    /**
     * 处理收到新消息
     */
    override suspend fun invoke(scope: CoroutineScope) {

        // The lock is held across the withContext call below, so the main-thread submit finishes
        // before the lock is released.
        view.mutex.withLock {

            // 复制当前适配器中的消息列表
            val currentMessageList = CopyOnWriteArrayList(view.adapter.submitList as MutableList<*>)
                .map { it as IMMessageVo }.toMutableList()
            // 取出mids数组
            val adapterMids = currentMessageList.map { it.mid ?: "" }.toMutableList()

            // In adapterMids above, a message with a null mid is recorded as an empty string.
            val eventMessageList = IMChatMessageImpl().getMessages(
                view.chatId, dataMids, view.imSdk.imContext,
                view.imUiSetting, view.delegate
            )
            // 生成系统消息
            IMMessageHelper.handleGroupNoticeMessages(
                eventMessageList, view.imSdk.imContext,
                view.mChatViewInnerDelegate
            )
            // 返回null，默认刷新界面，否则另作处理
            val otherMap = view.messageEventStrategy?.onReceiveMessages(
                view.aChatId, view.chatId, adapterMids, eventMessageList,
                view.mChatMessageViewModel, view.imSdk.imContext
            )
            // The map is keyed by mid; its values are the fresh copies that will replace or join
            // list entries.
            if (otherMap != null) {//需要刷新界面
                withContext(
                    Dispatchers.Main,
                    ChatViewSetupImMessageListOnReceiveMessageClosure1x1x1x2(
                        otherMap, currentMessageList, view, data
                    )
                )
            } else {
                // 存在本地发出且仍在发送中的消息时，重新加载消息列表
                for (eventMessage in eventMessageList) {
                    // The break below means at most one reload is posted per batch, however many
                    // messages match.
                    if (
                        eventMessage.isOutMessage
                        && eventMessage.isLocalSend == true
                        && eventMessage.isSending()
                    ) {
                        // The reload touches the view, so it is posted to the UI thread and is not
                        // awaited here.
                        ThreadUtils.runOnUiThread {
                            // The highlight is cleared before the reload starts.
                            view.highLightAMid = ""
                            view.loadMessageList(initialize = true)
                        }
                        break
                    }
                }
            }

        }
    }
}

/**
 * 收到消息后刷新列表：已删除的移除，已在列表里的按 mid 替换，新的按 messageId 排序后追加；原本在底部则滚到底部
 */
internal class ChatViewSetupImMessageListOnReceiveMessageClosure1x1x1x2(
    private val otherMap: MutableMap<String, IMMessageVo>,
    private val currentMessageList: MutableList<IMMessageVo>,
    private val view: ChatView,
    private val data: IMMessageEvent.EventData
) : suspend (CoroutineScope) -> Unit {
    /**
     * Example: data.mids = [a, b] and otherMap keys = {b} gives gone = {a}, so a is removed and b
     * is replaced or appended.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 事件里有、库里已查不到的（已删除）从列表移除
        val gone = data.mids.orEmpty() - otherMap.keys
        // 取主线程上此刻的列表：查库期间首次加载可能已换了列表
        val currentMessageList = view.adapter.submitList.filterIsInstance<IMMessageVo>()
        // Returns when there is nothing to add, replace or remove, so no submit or scroll happens.
        if (otherMap.isEmpty() && currentMessageList.none { it.mid in gone }) return
        // Whether the list was at the bottom is read before the submit, while the list still has
        // its old length.
        val atBottom = !view.mBinding.chatMessageListView.canScrollVertically(1)
        // Matched entries are removed from otherMap, so only messages not yet in the list remain
        // there.
        val list = currentMessageList.filter { it.mid !in gone }.map { otherMap.remove(it.mid ?: "") ?: it }.toMutableList()
        // A read receipt only refreshes messages already shown and never adds new ones.
        if (!data.isReadReceipt) list.addAll(otherMap.values)
        list.sortBy { it.messageId }
        view.adapter.submitList(list)
        // The list is scrolled only if the user was already at the bottom.
        if (atBottom && list.isNotEmpty()) view.mBinding.chatMessageListView.scrollToPosition(list.lastIndex)
    }
}
