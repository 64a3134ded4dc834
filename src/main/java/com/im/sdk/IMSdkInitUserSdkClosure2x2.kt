/*
 * Moves the SDK status into its database-update state and posts that status as an InitSdkEvent,
 * leaving initFinish as it is.
 */
package com.im.sdk

import com.im.sdk.db.event.InitSdkEvent

internal class IMSdkInitUserSdkClosure2x2(private val sdk: IMSdk) : () -> Unit {
    override fun invoke() {
        sdk.status = sdk.status.updateDb()
        sdk.imContext.nc.post(InitSdkEvent.create(sdk.status.value()))
    }
}
