/*
 * Looks up an attachment file's live download progress and its stored download record, then hands
 * both to the next closure on the main thread. Being a suspend function object, it must run inside
 * a coroutine.
 */
package com.im.sdk.view.message.cellview

import com.im.common.oss.constant.IMFileTransferStatus
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.id.IMFileDownloadId
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the file's download progress and stored status, then updates the cell on the main thread.
 */
internal class IMAttachmentMessageCellViewHandlerFileClosure1x1(
    private val cellView: IMAttachmentMessageCellView,
    private val url: String,
    private val messageVo: IMMessageVo,
    private val itemStrategy: StrategyVo
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Null when cellView.oss is null.
        val progress = cellView.oss?.getDownloadFileProgressByEventValue(url.getObjectId())

        val fileId = IMFileDownloadId.create(messageVo.mid ?: "", url.getObjectId())
        // The stored record's progress field serves as the status; when no record comes back,
        // Default's value is used.
        val status = IMFileDownloadDbManager.getFileDownloads(mutableListOf(fileId), cellView.imContext)
            .getOrNull(0)?.progress ?: IMFileTransferStatus.Default.value()
        // Only this hand-off switches to Main; both lookups run on the caller's dispatcher.
        withContext(
            Dispatchers.Main,
            IMAttachmentMessageCellViewHandlerFileClosure1x1x1(
                status,
                url,
                cellView,
                messageVo,
                itemStrategy,
                progress
            )
        )
    }
}
