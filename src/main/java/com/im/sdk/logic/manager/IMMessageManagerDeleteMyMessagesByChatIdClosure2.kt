/*
 * Runs as a suspend callback: it maps the failed messages to mids, fetches their raw rows from the
 * user database's message DAO, and forwards those rows to handleDeleteMessageByOss with the OSS
 * client.
 */
package com.im.sdk.logic.manager

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.helper.IMMessageHelper
import com.im.sdk.logic.info.IMMessage

internal class IMMessageManagerDeleteMyMessagesByChatIdClosure2(
    private val failedMessages: List<IMMessage>,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS
) : suspend () -> Unit {
    override suspend fun invoke() {
        val mids = failedMessages.map { it.mid }.toMutableList()
        val dao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Mids are deduplicated by the set.
        val rawMessages = dao.queryRawMessages(mids.toMutableSet())
        IMMessageHelper.handleDeleteMessageByOss(rawMessages, oss, imContext)
    }
}
