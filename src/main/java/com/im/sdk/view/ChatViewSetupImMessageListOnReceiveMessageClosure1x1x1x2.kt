package com.im.sdk.view

import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope

/**
 * 收到消息后刷新列表：已在列表里的按 mid 替换，新的按 messageId 排序后追加；原本在底部则滚到底部
 */
internal class ChatViewSetupImMessageListOnReceiveMessageClosure1x1x1x2(
    private val otherMap: MutableMap<String, IMMessageVo>,
    private val currentMessageList: MutableList<IMMessageVo>,
    private val view: ChatView,
    private val data: IMMessageEvent.EventData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (otherMap.isEmpty()) return
        val atBottom = !view.mBinding.chatMessageListView.canScrollVertically(1)
        val list = currentMessageList.map { otherMap.remove(it.mid ?: "") ?: it }.toMutableList()
        if (!data.isReadReceipt) list.addAll(otherMap.values)
        list.sortBy { it.messageId }
        view.adapter.submitList(list)
        if (atBottom && list.isNotEmpty()) view.mBinding.chatMessageListView.scrollToPosition(list.lastIndex)
    }
}
