/*
 * Suspend block that asks the instance returned by IMMessageManager.getInstance, fetched on each
 * call, to refresh message status for the held context.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：刷新消息状态
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x2(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IMMessageManager.getInstance().refreshStatus(imContext)
    }
}
