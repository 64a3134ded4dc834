/*
 * Suspend block that passes its stored mid list and the chat view's IM context to the browse
 * logic, which marks those messages browsed.
 */
package com.im.sdk.view

import com.im.sdk.logic.manager.IMMessageBrowseLogic
import kotlinx.coroutines.CoroutineScope

internal class ChatViewMarkMessagesBrowsedClosure(
    private val midList: List<String>,
    private val chatView: ChatView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        IMMessageBrowseLogic.instance.markMessagesBrowsed(midList, chatView.imSdk.imContext)
    }
}
