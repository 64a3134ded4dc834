/*
 * Passes the app's current foreground or background state to UpdateDevice as a number.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.api.UpdateDevice
import kotlinx.coroutines.CoroutineScope

// ============ 设备状态更新 ============
/**
 * 更新设备前后台状态（后台为0，前台为1）
 */
internal class IMLoginLogicInitUserClosure2x2(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the flag kept by the app status listener. For example, isBackground set to false
        // sends 1.
        val status = if (imSDK.isBackground) 0 else 1
        UpdateDevice.execute(status, imContext)
    }
}
