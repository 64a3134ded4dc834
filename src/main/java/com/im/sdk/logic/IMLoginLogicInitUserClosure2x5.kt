/*
 * Wraps a refresh of message status as a coroutine task.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.CoroutineScope

// ============ 刷新消息状态 ============
/**
 * 刷新消息状态
 */
internal class IMLoginLogicInitUserClosure2x5(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused, so nothing is launched beyond this call.
        IMMessageManager.instance.refreshStatus(imContext)
    }
}
