/*
 * Holds a nullable list of revoked messages, plus an OSS client and context, as a suspend lambda.
 * Invoking it passes the list, null included, to the OSS-based delete helper.
 */
package com.im.sdk.logic.helper

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageHelperRevokeMessagesByMidsClosure3(
    private val revokeMessageNotDel: List<IMMessageEntity>?,
    private val oss: OSS?,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {

    override suspend fun invoke() {
        IMMessageHelper.handleDeleteMessageByOss(revokeMessageNotDel,oss,imContext)
    }
}
