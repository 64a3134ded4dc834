/*
 * Handles a token error by logging out through the sdk, then telling the delegate on the main
 * dispatcher that the auth code expired for mAuid.
 */
package com.im.sdk

import com.im.sdk.config.LoginError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMSdkSetDelegateOnTokenErrorClosure1x1(
    private val sdk: IMSdk,
    private val delegate: IMSdk.IMDelegate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        sdk.loginOut()
        withContext(Dispatchers.Main) {
            delegate.authCodeExpire(sdk.mAuid, LoginError.TOKEN_EXPIRE)
        }
    }
}
