/*
 * Coroutine block that applies a transfer status to a download view, letting an existing local
 * file take priority over the reported status.
 */
package com.im.sdk.view.downview

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Describe: 更新资源的状态
 */
internal class IMBaseConstraintLayoutAnimationViewGetResourceStatusClosure1x1(
    private val view: IMBaseConstraintLayoutAnimationView,
    private val status: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the file exists, the success display is shown and the given status is ignored.
        if (FileUtils.isFileExists(view.filePath)) {
            OssDownloadFactory.createDisplay(IMFileTransferStatus.Success.value()).showView(view)
            return
        }
        val progress = IMOssUtils.getProgress(status)
        // 仅这几种状态需要刷新进度
        when (progress.first) {
            // Any other first value skips the progress update but still reaches the status display
            // below.
            0, 6, 7 -> view.analysisProgress(progress.second)
            else -> {

            }
        }
        // The display is picked from the raw status, not from the pair returned by getProgress.
        OssDownloadFactory.createDisplay(status).showView(view)
    }
}
