/*
 * Saves the SDK's mMapKey through saveMapKey; the coroutine scope it receives goes unused.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.saveMapKey
import kotlinx.coroutines.CoroutineScope

internal class IMLoginLogicInitUserClosure2x8(
    private val imSDK: IMSdk
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveMapKey(imSDK.mMapKey)
    }
}
