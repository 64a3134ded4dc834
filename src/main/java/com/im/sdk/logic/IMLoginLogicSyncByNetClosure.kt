/*
 * Acts as a suspend function value taking a CoroutineScope. It first awaits the IMManager sync and
 * then launches seven separate coroutines in the caller's scope. invoke returns once they are
 * launched, not when they finish, so their lifetime and cancellation follow that scope.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.api.UpdateDevice
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.bucket.STSLogic
import com.im.sdk.logic.manager.IMConversationApiManager
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMTemplateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the main sync first, then starts the follow-up syncs in parallel.
 */
internal class IMLoginLogicSyncByNetClosure(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is awaited before any launch, so every follow-up job starts only after it returns.
        IMManager.sync(imSdk = imSDK)
        scope.launch {
            // 0 = background, 1 = foreground
            val type = if (imSDK.isBackground) {
                0
            } else {
                1
            }
            // The type is read once, when this coroutine runs.
            UpdateDevice.execute(type, imContext)
        }
        scope.launch {
            IMMessageManager.instance.refreshStatus(imContext)
        }
        scope.launch {
            IMTemplateManager.getInstance1().syncTemplates(imContext)
        }

        scope.launch {
            STSLogic.getInstance().init(imContext)
        }
        scope.launch {
            IMManager.retry(imSDK.mOss, imContext)
        }
        scope.launch {
            val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
            val chatIds = conversationDao.queryChatIds()

            // With no stored chat ids there is nothing to update, so the group request is skipped.
            if (chatIds.isNullOrEmpty()) {
                return@launch
            }

            IMConversationApiManager.groupIncrementalUpdate(chatIds = chatIds.toMutableList(), imContext)
        }
        scope.launch {
            IMConversationManager.syncAllRemoteChatSetting(imContext)
        }
    }
}
