/*
 * Updates the current preview item after a message change. It writes the message's send status
 * into the strategy's list. When no message was found, it also flags the item as deleted and shows
 * the delete cover.
 */
package com.im.sdk.view.mediapreview.view

import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.model.IMMediaVo
import kotlinx.coroutines.CoroutineScope

// Applies the looked-up message state to the current preview item; a missing message marks it deleted.
internal class IMPdfPreviewSetupMessageEventOnReceiveMessageClosure1x1x1(
    private val message: IMMessageEntity?,
    private val currentIndex: Int,
    private val currentData: IMMediaVo,
    private val preview: IMPdfPreview
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // A null message or an unknown status code falls back to Sending.
        val messageStatus = message?.status ?: IMMessageStatus.Sending.value()
        val messageSendStatus = IMMessageStatus.status(messageStatus) ?: IMMessageStatus.Sending
        try {
            // Index lookups into the strategy's list may throw, for example if the list shrank;
            // errors are printed and ignored.
            MediaPreview.getInstance().strategy?.getMediaVos()?.get(currentIndex)?.messageSendStatus = messageSendStatus
        } catch (e: Exception) {
            e.printStackTrace()
        }

        message ?: run {
            // Sets the lowest bit while keeping other flags: 0 becomes 1, 2 becomes 3; the list
            // item gets the same value.
            val currentStatus = currentData.messageStatus or 1
            currentData.messageStatus = currentStatus

            try {
                MediaPreview.getInstance().strategy?.getMediaVos()?.get(currentIndex)?.messageStatus = currentStatus
            } catch (e: Exception) {
                e.printStackTrace()
            }

            preview.showMessageDelete()
        }
    }
}
