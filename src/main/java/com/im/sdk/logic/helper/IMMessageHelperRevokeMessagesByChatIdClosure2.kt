/*
 * Holds messages to revoke, plus an OSS client and context, as a suspend lambda that hands them to
 * the OSS-based delete helper.
 */
package com.im.sdk.logic.helper

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageHelperRevokeMessagesByChatIdClosure2(
    private val needRevokeMessage: List<IMMessageEntity>,
    private val oss: OSS?,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {

    override suspend fun invoke() {
        IMMessageHelper.handleDeleteMessageByOss(needRevokeMessage,oss,imContext)
    }
}
