/*
 * Emits a single Boolean from IMMessageManager.queryMessagesIsDel for the given mid, letting a
 * LiveData observer learn whether the quoted message is deleted.
 */
package com.im.sdk.view.vm

import androidx.lifecycle.LiveDataScope
import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMMessageManager

internal class ChatMessageViewModelGetQuoteMsgIsDelClosure(
    private val mid: String,
    private val imContext: IMSdk.IMSDKContext
) : suspend (LiveDataScope<Boolean>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<Boolean>) {
        scope.emit(IMMessageManager.getInstance().queryMessagesIsDel(mid, imContext))
    }
}
