/*
 * Starts seven coroutine jobs in the given scope, then uploads logs through IMWorkUploadManager
 * with the SDK context and mOss.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.log.IMWorkUploadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class IMLoginLogicInitUserClosure2(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext,
    private val logic: IMLoginLogic
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launch does not suspend, so these jobs run concurrently and invoke returns without
        // waiting for any of them.
        scope.launch(block = IMLoginLogicInitUserClosure2x1(imContext, imSDK, logic))
        scope.launch(block = IMLoginLogicInitUserClosure2x2(imSDK, imContext))
        scope.launch(block = IMLoginLogicInitUserClosure2x3(imSDK, imContext))
        scope.launch(block = IMLoginLogicInitUserClosure2x4(imContext))
        scope.launch(block = IMLoginLogicInitUserClosure2x5(imContext))
        scope.launch(block = IMLoginLogicInitUserClosure2x6(imSDK))
        scope.launch(block = IMLoginLogicInitUserClosure2x7())
        // This runs right after the launches, so the upload can begin before any launched job
        // finishes.
        IMWorkUploadManager.INSTANCE.uploadLogs(imSDK.imContext, imSDK.mOss)
    }
}
