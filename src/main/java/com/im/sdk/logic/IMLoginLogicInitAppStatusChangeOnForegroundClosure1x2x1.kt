/*
 * Suspend block that reports device status with value 1 through UpdateDevice on every call, with
 * no user check, ignoring the passed scope.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.api.UpdateDevice
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：执行设备状态上报
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x1(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        UpdateDevice.execute(1, imContext)
    }
}
