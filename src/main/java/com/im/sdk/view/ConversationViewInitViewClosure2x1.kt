/*
 * Suspending block that makes the view's SDK load the chat messages for the captured item's
 * chatId.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

internal class ConversationViewInitViewClosure2x1(
    private val view: ConversationView,
    private val item: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if the item is not an IMConversationVo.
        view.mIMConversationViewModel.imSdk.loadChatMessage((item as IMConversationVo).chatId)
    }
}
