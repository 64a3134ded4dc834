/*
 * Looks up the stored download progress for one attachment and then, on the main thread, asks the
 * cell view to redraw the attachment once it is ready to show. The database read runs on whatever
 * dispatcher this suspend block is launched on; only the view work moves to Dispatchers.Main.
 */
package com.im.sdk.view.message.cellview

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.utils.IMOssUtils
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.id.IMFileDownloadId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMAttachmentMessageCellViewGetResourceStatusClosure(private val mid: String,
                                                                   private val objectId: String,
                                                                   private val cellView: IMAttachmentMessageCellView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = IMFileDownloadId.create(mid, objectId)
        val ids = mutableListOf(id)
        // Only the first returned record is used. With no record, the status falls back to the
        // Default transfer value.
        val status =
            IMFileDownloadDbManager.getFileDownloads(ids, cellView.imContext).getOrNull(0)?.progress
                ?: IMFileTransferStatus.Default.value()
        withContext(Dispatchers.Main) {
            // 更新资源显示状态
            val filePath = cellView.currentMessage?.imAttachment?.smallThumbFilePath
            // An existing small thumbnail is enough to redraw, so the progress check is skipped in
            // that case.
            if (FileUtils.isFileExists(filePath)) {
                cellView.currentMessage?.let { cellView.handleAttachment(it) }
                return@withContext
            }
            if (IMOssUtils.getProgress(status).first == 1) {
                cellView.currentMessage?.let { cellView.handleAttachment(it) }
            }
        }
    }
}
