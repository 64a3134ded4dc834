package com.im.sdk

import com.im.sdk.db.cache.getShareAUserId
import kotlinx.coroutines.CoroutineScope

// Starts the user SDK for the cached shared user, if there is one.
internal class IMSdkClosure2x1(private val sdk: IMSdk) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val aUserid = getShareAUserId(sdk.imContext)
        // An empty id means no shared user is cached, so the user SDK is not started.
        if (aUserid.isEmpty())
            return
        sdk.initUserSdk(aUserid)
    }
}
