/*
 * Raises the view's stored video upload or cover download progress off the main thread, then
 * redraws both indicators on the main thread. Which one is active depends on the message status
 * and whether the local video file exists.
 */
package com.im.sdk.view.message.widget

import com.im.common.oss.OSS
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.sdk.db.constant.IMMessageStatus

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMMessageVideoTransferViewShowStatusClosure(private val messageStatus:Int,private val view: IMMessageVideoTransferView,private val oss:OSS?) : suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope){
        // Only a message still sending with its video on disk counts as an upload; every other
        // case tracks the cover download.
        if(messageStatus == IMMessageStatus.Sending.value() && File(view.videoFilePath).exists()) {
            val progress = IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(view.videoObjectId)
            // Progress only rises: a reading of 30 after 45 leaves 45 stored.
            if (view.currentVideoProgress < progress) {
                view.currentVideoProgress = progress
            }
        }else{
            // A cover already on disk counts as fully downloaded.
            val progress = if (File(view.posterFilePath).exists()) {
                100
            } else {
                (oss?.getDownloadFileProgressNormalValue(view.posterObjectId)  ?: 0).toInt()
            }
            if (view.currentCoverProgress < progress ){
                view.currentCoverProgress = progress
            }
        }
        withContext(Dispatchers.Main) {
            // This test checks whether the file exists a second time; the inactive indicator gets
            // 100 with false.
            if (messageStatus == IMMessageStatus.Sending.value() && File(view.videoFilePath).exists()) {
                view.showImageDownloadView(100, false)
                view.showImageUploadView(view.currentVideoProgress, true)
            } else {
                view.showImageUploadView(100, false)
                view.showImageDownloadView(view.currentCoverProgress, true)
            }
        }
    }
}
