/*
 * Suspending block that asks the view to refresh the single conversation matching the captured
 * chatId.
 */
package com.im.sdk.view

import kotlinx.coroutines.CoroutineScope

internal class ConversationViewSetupConversationDraftUpdateOnDraftMessageUpdateClosure1x1(
    private val view: ConversationView,
    private val chatId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.updateConversation(mutableSetOf(chatId))
    }
}
