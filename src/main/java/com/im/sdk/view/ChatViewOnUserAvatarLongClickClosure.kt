/*
 * Handles an avatar long press. It looks up the sender's user info in the calling context, then
 * reports the message's amid and the user's auid to the delegate on the main thread.
 */
package com.im.sdk.view

import com.im.sdk.logic.info.UserInfo
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatViewOnUserAvatarLongClickClosure(
    private val message: IMMessageVo,
    private val chatView: ChatView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userinfo: UserInfo? = IMUserManager.getUserInfo(message.uid,
            chatView.imSdk.imContext
        )
        withContext(Dispatchers.Main) {
            // An unknown user gives an empty auid, and a null delegate skips the callback.
            chatView.delegate?.onAvatarLongPress(message.amid, userinfo?.auid ?: "")
        }
    }
}
