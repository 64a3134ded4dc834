/*
 * Coroutine body that calls netChange on the captured OSS instance's download control when
 * launched.
 */
package com.im.common.oss

import kotlinx.coroutines.CoroutineScope

internal class OSSSetNetListenerNetworkChangedClosure1x1 internal constructor(
    private val oss: OSS
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        oss.mDownloadControl.netChange()
    }
}
