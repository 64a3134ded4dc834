/*
 * Suspend block that reads the stored user id and, if one is present, reports device status with
 * value 0.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.api.UpdateDevice
import com.im.sdk.db.cache.getShareUserId
import kotlinx.coroutines.CoroutineScope

/**
 * 后台任务：执行设备状态上报
 * 当前无登录用户时跳过
 */
internal class IMLoginLogicInitAppStatusChangeOnBackgroundClosure1x1(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userId = getShareUserId(imContext)
        // A blank id, including an empty one, ends the block before any report is sent.
        if (userId.isBlank()) return
        UpdateDevice.execute(0, imContext)
    }
}
