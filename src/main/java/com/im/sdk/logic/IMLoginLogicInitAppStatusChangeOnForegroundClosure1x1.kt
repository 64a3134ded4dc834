/*
 * Suspend block that runs the IMManager global sync for the held IMSdk each time it is invoked,
 * leaving the passed scope unused.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMManager
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：全局同步
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x1(
    private val imSDK: IMSdk
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IMManager.sync(imSdk = imSDK)
    }
}
