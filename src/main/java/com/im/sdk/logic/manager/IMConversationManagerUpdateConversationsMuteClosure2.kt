/*
 * Suspend closure that holds one mute flag and, when invoked, writes it to every local
 * conversation whose chat ID is passed in.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

/**
 * 本地会话免扰模型状态更新
 */
internal class IMConversationManagerUpdateConversationsMuteClosure2(
    private val imContext: IMSdk.IMSDKContext,
    private val isMute: Int
) : suspend (List<String>) -> Unit {
    override suspend fun invoke(chatIds: List<String>) {
        // Turning the list into a set collapses duplicate chat IDs before the DAO call.
        imContext.userDbQueue.getIMDataBase().conversationDao()
            .updateMutes(chatIds.toMutableSet(), isMute)
    }
}
