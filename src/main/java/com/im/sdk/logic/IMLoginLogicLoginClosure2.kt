/*
 * Sets imSDK.status to its success() result, then posts an InitSdkEvent carrying that new status
 * value through imSDK.imContext.nc.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.db.event.InitSdkEvent

/**
 * 登录成功后的动作
 */
internal class IMLoginLogicLoginClosure2(private val imSDK: IMSdk) : () -> Unit {
    override fun invoke() {
        imSDK.status = imSDK.status.success()
        imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
    }
}
