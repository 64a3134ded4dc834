/*
 * Picks the file status for a tapped file message and hands it to the cell view's delegate, along
 * with the attachment name, local path and strategy. Nothing happens when the delegate is null.
 */
package com.im.sdk.view.message.cellview

import com.blankj.utilcode.util.FileUtils
import com.im.common.utils.IMOssUtils
import com.im.sdk.view.vo.FileStatus
import com.im.sdk.view.vo.IMFileData
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.CoroutineScope

internal class IMAttachmentMessageCellViewHandlerFileClosure1x1x1(private val status: Int,
                                                                  private val url: String,
                                                                  private val cellView: IMAttachmentMessageCellView,
                                                                  private val message: IMMessageVo,
                                                                  private val strategyVo: StrategyVo,
                                                                  private val progress: Int?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Either check alone counts as downloaded, so a file already on disk reports success
        // whatever the stored status says.
        val downloaded = (IMOssUtils.getProgress(status).first == 1) || FileUtils.isFileExists(url)
        if (!downloaded) {
            // A progress of 1 to 100 means downloading; null, 0 or anything outside that range
            // means failed. For example, 50 gives DOWN_LOADING and 0 gives DOWN_FAIL. A missing
            // attachment name becomes an empty string.
            val fileData = IMFileData(message.imAttachment?.name ?: "", url, if ((progress ?: 0) in 1..100) FileStatus.DOWN_LOADING else FileStatus.DOWN_FAIL, strategyVo)
            cellView.delegate?.onFileMessageClick(message.amid, fileData)
        } else {
            val fileData = IMFileData(message.imAttachment?.name ?: "", url, FileStatus.DOWN_SUCCESS, strategyVo)
            cellView.delegate?.onFileMessageClick(message.amid, fileData)
        }
    }
}
