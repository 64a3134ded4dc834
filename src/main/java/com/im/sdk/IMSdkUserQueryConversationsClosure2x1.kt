/*
 * Suspend function object that ignores its scope and hands IMSdkError.TOKEN_EXPIRE's value to the
 * failed callback.
 */
package com.im.sdk

import com.im.sdk.config.IMSdkError
import kotlinx.coroutines.CoroutineScope

internal class IMSdkUserQueryConversationsClosure2x1(private val failed: (String) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        failed(IMSdkError.TOKEN_EXPIRE.value)
    }
}
