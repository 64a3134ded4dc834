/*
 * Stores an auth code on the sdk and starts a login through IMLoginLogic only when no user id is
 * stored yet and mAuid is set. Each check that fails logs a warning and returns.
 */
package com.im.sdk

import com.im.common.utils.IMLogUtils
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.logic.IMLoginLogic
import kotlinx.coroutines.CoroutineScope

internal class IMSdkSetAuthCodeClosure(
    private val authCode: String,
    private val sdk: IMSdk
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        with(sdk) {
            // A blank code is only logged and leaves mAuthCode unchanged.
            if (authCode.isNullOrBlank()) {
                IMLogUtils.getInstance().w("IMSDK", "setAuthCode ========== authCode: $authCode", true)
                return
            }
            // The code is stored before the user-id and mAuid checks, so it is kept even when no
            // login follows.
            this.mAuthCode = authCode
            val userId = getShareUserId(imContext)
            // A stored user id means no new login is started here
            if (userId.isNotBlank()) {
                IMLogUtils.getInstance().w("IMSDK", "setAuthCode ========== authCode: $authCode  userId isBlank ", true)
                return
            }
            if (mAuid.isNullOrBlank()) {
                IMLogUtils.getInstance().w("IMSDK", "setAuthCode ========== authCode: $authCode  userId: $userId  mAuid isBlank", true)
                return
            }
            IMLogUtils.getInstance().w("IMSDK", "setAuthCode ========== authCode: $authCode  userId: $userId  mAuid: $mAuid", true)

            // Login is given mAuid and the sdk, not authCode itself.
            IMLoginLogic.getInstance().login(
                mAuid, sdk
            )
        }
    }
}
