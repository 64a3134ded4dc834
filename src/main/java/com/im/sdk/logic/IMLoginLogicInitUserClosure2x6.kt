/*
 * Wraps the sync of recent group chat changes as a coroutine task.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationApiManager
import kotlinx.coroutines.CoroutineScope

// ============ 同步群聊变更 ============
/**
 * 同步最近的群聊变更
 */
internal class IMLoginLogicInitUserClosure2x6(
    private val imSDK: IMSdk
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This task takes the whole IMSdk rather than the context.
        IMConversationApiManager.syncRecentGroupChange(imSDK)
    }
}
