/*
 * Forwards AWS transfer-utility upload events to an optional upload callback, reporting success
 * with the local path that was uploaded. A failed state and any transfer error both become
 * onError. Progress below 1 percent is not reported, and 100 is reported as 99 so completion
 * arrives only through onSuccess.
 */
package com.im.common.oss.api

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.im.common.oss.filemanager.FileManagerCallback

class AwsFileTransferManagerSyncUploadFileClosure2 internal constructor(private val uploadCallBack: FileManagerCallback.FileUploadCallBack?, private val uploadFilePath: String) : TransferListener {

    override fun onStateChanged(id: Int, state: TransferState?) {
        if (TransferState.COMPLETED == state) {//上传成功
            uploadCallBack?.onSuccess(uploadFilePath)
        } else if (TransferState.FAILED == state) {//上传失败
            uploadCallBack?.onError()
        }
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // Example: 5 of 1000 bytes is 0.5 percent, truncated to 0 and skipped; 1000 of 1000 gives
        // 100, reported as 99.
        val progress = (bytesCurrent / bytesTotal.toFloat() * 100).toInt()
        //进度100时回调99,完成由onSuccess通知
        if (progress >= 1) {
            var realProgress = progress
            if (realProgress == 100) {
                realProgress = 99
            }
            uploadCallBack?.onProgress(realProgress)
        }
    }

    override fun onError(id: Int, ex: Exception?) {
        uploadCallBack?.onError()
    }
}
