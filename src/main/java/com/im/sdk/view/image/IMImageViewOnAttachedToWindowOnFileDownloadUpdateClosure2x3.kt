/*
 * Suspend block run on download updates after the view is attached. It looks up the download
 * progress for the parsed remote id, then on the main dispatcher repeats the
 * success-or-file-exists check and calls showImage.
 */
package com.im.sdk.view.image

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.constant.FileTransferStatus
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMImageViewOnAttachedToWindowOnFileDownloadUpdateClosure2x3(
    private val imageView: IMImageView,
    private val localParse: ImageUrlParse?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Null when mOss is null, and that null still goes on to getProgress.
        val downloadProgress = imageView.mOss?.getDownloadFileProgressByEventValue(localParse?.getRemoteId())
        // The lookup runs on the caller's dispatcher; only the check and the redraw move to Main.
        withContext(Dispatchers.Main) {
            val running = IMOssUtils.getProgress(downloadProgress).first == FileTransferStatus.Success.value()
            if (running || FileUtils.isFileExists(imageView.mImageUrl))
                imageView.mOss?.let {
                    imageView.showImage(it, imageView.imContext, imageView.uiSettings, imageView.isGrabDownload)
                }
        }
    }
}
