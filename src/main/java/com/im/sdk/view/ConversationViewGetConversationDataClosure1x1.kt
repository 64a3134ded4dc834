/*
 * Holds a view and a conversation list; when run as a suspending block, it passes that list to the
 * view's showConversations.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

internal class ConversationViewGetConversationDataClosure1x1(
    private val view: ConversationView,
    private val result: List<IMConversationVo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.showConversations(result)
    }
}
