/*
 * Suspend block that re-renders an IMImageView once its transfer reports success or the image file
 * is already on disk, reusing the view's own context, settings and grab flag.
 */
package com.im.sdk.view.image

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.constant.FileTransferStatus
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.CoroutineScope

internal class IMImageViewGetResourceStatusClosure1x1(
    private val progress: Int,
    private val imageView: IMImageView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the first element of the pair from getProgress is compared; the second is ignored.
        val running = IMOssUtils.getProgress(progress).first == FileTransferStatus.Success.value()
        if (running || FileUtils.isFileExists(imageView.mImageUrl))
            imageView.mOss?.let {
                imageView.showImage(it, imageView.imContext, imageView.uiSettings, imageView.isGrabDownload)
            }
    }
}
