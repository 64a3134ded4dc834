/*
 * Suspend closure that binds one chat ID and the context, then hands the top-status update to
 * IMConversationManager.updateTopBySyncCmd when invoked.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk

/**
 * 本地会话置顶状态更新
 */
internal class IMConversationManagerUpdateTopClosure2(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {

    override suspend fun invoke() {
        IMConversationManager.updateTopBySyncCmd(chatId, imContext)
    }

}
