/*
 * Suspend block that syncs message templates for the held context through the instance returned by
 * IMTemplateManager.getInstance1, leaving the scope argument unused.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMTemplateManager
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：同步消息模板
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x3(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IMTemplateManager.getInstance1().syncTemplates(imContext)
    }
}
