/*
 * Suspend block that reads mOss from the held IMSdk each time it runs and passes it with the
 * context to IMManager.retry.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMManager
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：通过 OSS 重试
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x4(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val oss = imSDK.mOss
        IMManager.retry(oss, imContext)
    }
}
