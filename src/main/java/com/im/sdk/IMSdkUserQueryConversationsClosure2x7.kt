/*
 * Suspend function object that ignores its scope and passes the list given at construction to
 * success, same reference.
 */
package com.im.sdk

import kotlinx.coroutines.CoroutineScope

internal class IMSdkUserQueryConversationsClosure2x7(
    private val success: (List<IMUserConversationInfo>) -> Unit,
    private val list: List<IMUserConversationInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        success(list)
    }
}
