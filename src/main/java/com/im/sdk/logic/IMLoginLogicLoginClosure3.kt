/*
 * Sets imSDK.status to its updateDb() result, then posts an InitSdkEvent carrying that updated
 * value through imSDK.imContext.nc.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.db.event.InitSdkEvent

/**
 * 本地数据库更新结束
 */
internal class IMLoginLogicLoginClosure3(private val imSDK: IMSdk) : () -> Unit {
    override fun invoke() {
        imSDK.status = imSDK.status.updateDb()
        imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
    }
}
