/*
 * Gives setAdapterData a fresh copy of result, so later changes to result do not alter the list
 * passed in.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

/**
 * 设置会话Adapter
 */
internal class ConversationViewUpdateConversationClosure3(
    private val conversationView: ConversationView,
    private val result: MutableList<IMConversationVo?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        conversationView.setAdapterData(result.toMutableList())
    }
}
