/*
 * Suspend block that hands the received message ids and the view's IM context to the browse logic,
 * which marks them browsed.
 */
package com.im.sdk.view

import com.im.sdk.logic.manager.IMMessageBrowseLogic
import kotlinx.coroutines.CoroutineScope

internal class ChatViewMarkReceiveMessageBrowsedClosure(
    private val mids: List<String>,
    private val chatView: ChatView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        IMMessageBrowseLogic.instance.markMessagesBrowsed(mids, chatView.imSdk.imContext)
    }
}
