/*
 * Coroutine body that passes a captured progress value to its callback when the coroutine runs.
 */
package com.im.common.oss

import kotlinx.coroutines.CoroutineScope

internal class OSSGetDownloadFileProgressByEventValueClosure2x1 internal constructor(
    private val callBack: (Int) -> Unit,
    private val progress: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callBack(progress)
    }
}
