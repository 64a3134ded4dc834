/*
 * Looks up the mute state of the given chat ids on the dispatcher it is launched with, which is IO
 * when called from the view, then hands the resulting map to a closure on the main thread that
 * applies it to the list.
 */
package com.im.sdk.view

import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConversationViewUpdateConversationAndSettingClosure(
    private val chatIds: Set<String>,
    private val view: ConversationView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isMuteMap = IMConversationManager.getConversationMuteByChatIds(
            chatIds,
            view.mIMConversationViewModel.imSdk.imContext
        )
        // Apply the mute states on the main thread
        withContext(Dispatchers.Main, ConversationViewUpdateConversationAndSettingClosure1x1(view, isMuteMap))
    }
}
