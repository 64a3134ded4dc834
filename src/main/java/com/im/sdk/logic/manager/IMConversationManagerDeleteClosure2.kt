/*
 * Gathers the mid of every failed message, loads their raw rows from the message DAO on the user
 * database queue, and passes those rows with the optional OSS handle to
 * IMMessageHelper.handleDeleteMessageByOss.
 */
package com.im.sdk.logic.manager

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.helper.IMMessageHelper
import com.im.sdk.logic.info.IMMessage

internal class IMConversationManagerDeleteClosure2(
    private val failedMessages: List<IMMessage>,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?
) : suspend () -> Unit {

    override suspend fun invoke() {
        val deleteMidList = failedMessages.map { it.mid }.toMutableList()
        imContext.userDbQueue.getIMDataBase().messageDao()
            .queryRawMessages(deleteMidList.toMutableSet())
            .also {
                // The also block hands back the query result unchanged, and invoke discards it, so
                // this helper call is the only effect.
                IMMessageHelper.handleDeleteMessageByOss(it, oss, imContext)
            }
    }
}
