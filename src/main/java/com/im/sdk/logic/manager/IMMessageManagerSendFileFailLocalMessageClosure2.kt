/*
 * A suspend callable that posts a local notice into a chat and then fails the pending send. It
 * makes a new amid from the shared user id, derives mid from amid and ak, and builds content that
 * mentions only the current user with the FILE_FAIL_LOCAL_MORE_THAN template. It hands the message
 * to IMMessageSendManager, and then completes the deferred with a common failure.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.FILE_FAIL_LOCAL_MORE_THAN
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.logic.info.IMMessage

import kotlinx.coroutines.CompletableDeferred

/**
 * Stores a local "file failed" notice in the chat and reports the send as failed.
 */
internal class IMMessageManagerSendFileFailLocalMessageClosure2(
    private val imContext: IMSdk.IMSDKContext,
    private val chatId: String?,
    private val aChatId: String?,
    private val sendMessageResultCallback: CompletableDeferred<ResponseResult<SendMessageResponse?>>
) : suspend () -> Unit {

    override suspend fun invoke() {
        val uid = getShareUserId(imContext)
        val ak = getAk(imContext)
        val amid = MessageId.create(uid)
        val mid = MessageId.create(amid, ak)
        val imMessage = IMMessage.create()
        imMessage.mid = mid
        // Null chat ids become empty strings, and the manager receives these normalized values.
        imMessage.chatId = chatId ?: ""
        imMessage.aChatId = aChatId ?: ""
        imMessage.amid = amid

        val mentionedUid = mutableListOf(uid)
        val content = IMUidTextMessageContent(target = mentionedUid, temId = FILE_FAIL_LOCAL_MORE_THAN)
        imMessage.content = content

        val manager = IMMessageSendManager.getInstance()
        manager.createFileFailMessageEntityNotify(
            imMessage,
            imMessage.chatId,
            imMessage.aChatId,
            mid,
            imMessage.amid,
            imContext
        )

        // This runs after the manager call returns, so a caller awaiting the deferred learns of
        // the failure only once the notice has been handed over.
        sendMessageResultCallback.complete(ResponseResult.Failure(IMException.common()))
    }
}
