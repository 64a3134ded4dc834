/*
 * Wraps the sync of all remote chat settings as a coroutine task.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope

// ============ 同步聊天设置 ============
/**
 * 同步所有远程聊天设置
 */
internal class IMLoginLogicInitUserClosure2x4(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; the work is the single suspend call.
        IMConversationManager.syncAllRemoteChatSetting(imContext)
    }
}
