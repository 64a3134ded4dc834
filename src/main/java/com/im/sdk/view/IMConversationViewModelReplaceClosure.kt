/*
 * Suspend closure that swaps the view model's selector for a new one and reruns getChatIds,
 * logging the selector's class and the user id. An empty shared user id reports a token-expired
 * error instead.
 */
package com.im.sdk.view

import com.im.common.utils.IMLogUtils
import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.view.selector.Selector
import kotlinx.coroutines.CoroutineScope

internal class IMConversationViewModelReplaceClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val selector: Selector,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = getShareUserId(imContext)
        if (uid.isNotEmpty()) {
            IMLogUtils.getInstance().w(
                "IMConversationViewModel",
                "IMConversationViewModel replace ========== " + "selector = " + selector::class.java + " ======== uid: " + uid,
                true
            )
            // The selector is assigned before getChatIds is called, so that call sees the new
            // selector on the view model.
            viewModel.selector = selector
            viewModel.getChatIds()
        } else {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
        }
    }
}
