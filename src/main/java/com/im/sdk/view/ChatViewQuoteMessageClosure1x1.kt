/*
 * Forwards a quote action to the chat view's delegate, with the current amid and auid values, the
 * quoted content and its position.
 */
package com.im.sdk.view

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class ChatViewQuoteMessageClosure1x1(
    private val chatView: ChatView,
    private val amid: AtomicReference<String?>,
    private val auid: AtomicReference<String?>,
    private val content: CharSequence?,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Either cast throws if its reference still holds null.
        chatView.delegate?.onMessageQuoteAct(amid.get() as String, auid.get() as String, content, position)
    }
}
