/*
 * Wraps a card message text update as a suspend function. It asks IMMessageManager to replace the
 * text items of message mid and returns nothing.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageViewModelUpdateCardMessageContentClosure(
    private val mid: String,
    private val text: List<IMCardMessageContent.TextItem>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is never used; only the manager call runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        IMMessageManager.getInstance().updateCardMessageContent(mid, text, imContext)
    }
}
