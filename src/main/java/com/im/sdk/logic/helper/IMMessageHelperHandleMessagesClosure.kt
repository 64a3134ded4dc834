/*
 * Packages a received message list with its OSS client, SDK context and delegate as a suspend
 * lambda. Invoking it feeds that same list through five IMMessageHelper handlers in a fixed
 * sequence.
 */
package com.im.sdk.logic.helper

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMMessageEntity

// Runs every special-message handler over the received messages, one after another.
internal class IMMessageHelperHandleMessagesClosure(
    private val messageList: List<IMMessageEntity>?,
    private val oss: OSS?,
    private val imContext: IMSdk.IMSDKContext,
    private val delegate: IMSdk.IMDelegate?
) : suspend () -> Unit {

    /**
     * The nullable list is forwarded unchanged, and each handler returns before the next one
     * starts.
     */
    override suspend fun invoke() {
        IMMessageHelper.handleRevokeMessages(messageList,oss,imContext)
        IMMessageHelper.handleReadReceiptMessages(messageList,imContext)
        IMMessageHelper.handleGroupUpdateMessages(messageList,imContext,delegate)
        IMMessageHelper.handleQuitGroupMessages(messageList,imContext,delegate)
        IMMessageHelper.handleGroupMemberChange(messageList,imContext,delegate)
    }
}
