/*
 * Runs a one-time conversation upgrade when the stored database version is below 1.
 * startDatabaseUpgrade first checks that version. It skips the work when the highest message
 * sequence is zero. Otherwise it runs IMConversationUpgradeLogic.upgradeConversation and then
 * calls success.
 */
package com.im.sdk.db.upgrade

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.db.cache.IMDBCache
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.logic.manager.IMConversationUpgradeLogic

class IMDataBaseUpgradeLogic private constructor() {
    
    companion object {
        val INSTANCE by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { IMDataBaseUpgradeLogic() }
    }

    fun needUpgrade(imContext: IMSdk.IMSDKContext): Boolean {
        val curFtsDbVersion = IMDBCache.getVersion(imContext)
        val realFtsDbVersion = 1

        // A stored version of 0 gives true, and a version of 1 or more gives false.
        return curFtsDbVersion < realFtsDbVersion
    }

    suspend fun startDatabaseUpgrade(
        imContext: IMSdk.IMSDKContext,
        success: () -> Unit,
        upgrade: (() -> Unit)? = null
    ) {
        if (!needUpgrade(imContext)) {
            success()
            return
        }

        // 如果消息数为零, 不再升级
        val messageCount = MessageCache.getMessageMaxSequence(imContext)
        // Here the version is written after success() runs, so code inside success() still reads
        // the old version.
        if (messageCount == 0L) {
            success()
            IMDBCache.setVersion(1, imContext)
            return
        }

        upgrade?.invoke()
        databaseUpgrade(imContext, success)
    }

    /**
     * 升级会话数据
     */
    suspend fun databaseUpgrade(imContext: IMSdk.IMSDKContext, success: () -> Unit) {
        val ret = IMConversationUpgradeLogic.upgradeConversation(imContext)
        // The version is saved only when the result is a Success, so a failed upgrade runs again
        // on the next call, while success() runs in both cases.
        if (ret is ResponseResult.Success) {
            IMDBCache.setVersion(1, imContext)
        }
        success()
    }

}
