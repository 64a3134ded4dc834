/*
 * Retracts messages by loading their raw stored rows by mid and passing them, together with the
 * OSS client and context, to IMMessageHelper.handleDeleteMessageByOss.
 */
package com.im.sdk.logic.manager

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.helper.IMMessageHelper
import com.im.sdk.logic.info.IMMessage

internal class IMMessageManagerRetractMessagesByMidsClosure2(
    private val messages: List<IMMessage>,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS
) : suspend () -> Unit {

    override suspend fun invoke() {
        val deleteMidList = messages.map { it.mid }.toMutableList()
        val deleteMessages =
            getIMDataBase(imContext.userDbQueue).messageDao().queryRawMessages(deleteMidList.toMutableSet())
        IMMessageHelper.handleDeleteMessageByOss(deleteMessages, oss, imContext)
    }
}
