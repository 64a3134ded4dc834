/*
 * Coroutine body that calls checkTask on the captured OSS instance when launched.
 */
package com.im.common.oss

import kotlinx.coroutines.CoroutineScope

internal class OSSSetNetListenerNetworkChangedClosure1x2 internal constructor(
    private val oss: OSS
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        oss.checkTask()
    }
}
