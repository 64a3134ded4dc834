/*
 * Coroutine body that requests a download of this view's file through IMFileDownloadManager, built
 * from the view's message, object and storage fields.
 */
package com.im.sdk.view.mediapreview.widget

import com.im.sdk.logic.oss.IMFileDownloadManager
import kotlinx.coroutines.CoroutineScope

internal class ImCustomVideoViewGrabDownloadClosure1x1(
    private val videoView: ImCustomVideoView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // No download is requested while imContext is null.
        videoView.imContext?.let {
            IMFileDownloadManager.grabDownload(videoView.mVideoPlayVo?.mid ?: "",videoView. objectId, videoView.mVideoPlayVo?.buckId ?: "", 2, videoView.mOss, imContext = it)

        }
    }
}
