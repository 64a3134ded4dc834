/*
 * Sends one image from an image list through IMMessageManager, then passes the send result to the
 * SDK's error handling.
 */
package com.im.sdk

import com.im.sdk.dto.IMImageMessageInfo
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.CoroutineScope

internal class IMSdkSendImageListMessageClosure1x1x1(
    private val info: IMImageMessageInfo,
    private val sdk: IMSdk,
    private val aChatId: String,
    private val chatId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val sendData = IMMessageManager.getInstance().sendImageMessage(
            aChatId,
            info.amid,
            info.path,
            chatId,
            if (info.isOrigin) 1 else 0,
            sdk.mOss,
            sdk.imContext
        )
        // Runs once the send call returns, whatever its outcome; this closure neither inspects nor
        // retries the result itself.
        sdk.handleSendMessageError(sendData)
    }
}
