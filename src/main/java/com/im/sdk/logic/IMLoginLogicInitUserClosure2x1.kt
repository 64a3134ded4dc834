/*
 * Runs the initial sync step of user setup: templates, then IM data, then registration of the app
 * status listener.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMTemplateManager
import kotlinx.coroutines.CoroutineScope

// ============ 数据同步相关 ============
/**
 * 同步初始数据
 */
internal class IMLoginLogicInitUserClosure2x1(
    private val imContext: IMSdk.IMSDKContext,
    private val imSDK: IMSdk,
    private val loginLogic: IMLoginLogic
) : suspend (CoroutineScope) -> Unit {

    /**
     * The three steps are sequential suspend calls. The listener is registered only after both
     * syncs return, and not at all if either one throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 同步模板
        IMTemplateManager.getInstance1().syncTemplates(imContext)

        // 同步IM数据
        IMManager.sync(imSdk = imSDK)

        // 初始化App状态监听
        loginLogic.initAppStatusChange(imSDK)
    }
}
