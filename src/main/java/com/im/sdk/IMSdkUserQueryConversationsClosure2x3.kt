/*
 * Suspend function object that ignores its scope and passes success a newly created empty
 * conversation list.
 */
package com.im.sdk

import kotlinx.coroutines.CoroutineScope

internal class IMSdkUserQueryConversationsClosure2x3(private val success: (List<IMUserConversationInfo>) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        success(mutableListOf())
    }
}
