/*
 * Handles one emitted conversation list. It logs the list size and thread, drops null lists,
 * clears the SDK's preloadConversationsFlow, and shows the list on Main. If the list is empty, it
 * then launches getChatIds on the view's dispatcher.
 */
package com.im.sdk.view

import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ConversationViewLoadDataClosure1x1(
    private val view: ConversationView,
    private val scope: CoroutineScope
) : suspend (List<IMConversationVo>?) -> Unit {
    override suspend fun invoke(list: List<IMConversationVo>?) {
        Log.d(view.TAG, "preloadConversationsFlow() called size = ${list?.size} is main ${ThreadUtils.isMainThread()}")
        // A null emission returns before the clear below, so preloadConversationsFlow keeps its
        // value.
        list?: return
        view.mIMConversationViewModel.imSdk.preloadConversationsFlow = null
        withContext(Dispatchers.Main) {
            view.showConversations(list)
        }
        // An empty list is still shown first, which clears the screen, and only then are chat ids
        // requested.
        if (list.isEmpty()) {
            scope.launch (view.dispatcher) {
                view.mIMConversationViewModel.getChatIds()
            }
        }
    }
}
