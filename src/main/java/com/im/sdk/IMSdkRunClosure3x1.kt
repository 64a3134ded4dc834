/*
 * Runs Conn.execute with the SDK's context inside the coroutine this closure is launched on.
 */
package com.im.sdk

import com.im.sdk.api.Conn
import kotlinx.coroutines.CoroutineScope

internal class IMSdkRunClosure3x1(private val sdk: IMSdk) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        Conn.execute(sdk.imContext)
    }
}
