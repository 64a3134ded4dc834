/*
 * Marks SDK initialization successful, posts the new status as an InitSdkEvent, then sets
 * initFinish.
 */
package com.im.sdk

import com.im.sdk.db.event.InitSdkEvent

internal class IMSdkInitUserSdkClosure2x1(private val sdk: IMSdk) : () -> Unit {
    override fun invoke() {
        sdk.status = sdk.status.success()
        sdk.imContext.nc.post(InitSdkEvent.create(sdk.status.value()))
        sdk.initFinish = true
    }
}
