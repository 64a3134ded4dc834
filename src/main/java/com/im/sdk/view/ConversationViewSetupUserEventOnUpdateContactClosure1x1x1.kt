/*
 * Suspend block that refreshes one conversation row after the sender of its last message changes.
 */
package com.im.sdk.view

import android.os.Bundle
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

/**
 * 群里最新消息的发送者信息更新后刷新对应的会话项
 */
internal class ConversationViewSetupUserEventOnUpdateContactClosure1x1x1(
    private val itemVo: IMConversationVo,
    private val view: ConversationView,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Null-safe: a conversation without a last message skips the clear but is still notified.
        itemVo.lastImMessage?.name = null
        // Partial rebind: the payload bundle carries the conversation under KEY_LAST_MESSAGE for
        // the adapter to apply.
        view.mConversationAdapter.notifyItemChanged(index, Bundle().apply { putParcelable(KEY_LAST_MESSAGE, itemVo) })
    }
}
