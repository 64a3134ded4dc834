/*
 * Relays AWS transfer-utility download events to the request's optional download callback. On
 * completion the temporary output file is renamed to the name taken from the callback path, and
 * success is then reported with that path. A failed state or a general error reports an error,
 * while a 404 service error is reported as illegal. Progress becomes a whole percentage, with 100
 * held back as 99.
 */
package com.im.common.oss.api

import com.amazonaws.AmazonServiceException
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.blankj.utilcode.util.FileUtils
import java.net.HttpURLConnection

class AwsFileTransferManagerDownloadByAwsClosure internal constructor(private val request: AwsFileTransferManager.AwsDownloadRequest) : TransferListener {
    override fun onStateChanged(id: Int, state: TransferState?) {
        if (TransferState.COMPLETED == state) {//下载成功
            // FileUtils.rename takes a bare name, so the temporary file is renamed inside its own
            // directory.
            val fileName = FileUtils.getFileName(this.request.callBackFilePath)
            // 重命名
            FileUtils.rename(this.request.outTempFile, fileName)
            this.request.downloadCallBack?.onSuccess(this.request.callBackFilePath)
        } else if (TransferState.FAILED == state) {//下载失败
            this.request.downloadCallBack?.onError()
        }
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // Example: 1023 of 1024 bytes gives 99.9, truncated to 99; 1024 of 1024 gives 100, which
        // is lowered to 99 so only onSuccess signals completion.
        var progress = (bytesCurrent / bytesTotal.toFloat() * 100).toInt()
        //进度100时回调99,完成由onSuccess通知
        if (progress >= 1) {
            if (progress == 100) {
                progress = 99
            }
        }
        this.request.downloadCallBack?.onProgress(progress)
    }

    override fun onError(id: Int, ex: Exception?) {
        if (ex is AmazonServiceException && ex.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            this.request.downloadCallBack?.onIllegal()
        } else {
            this.request.downloadCallBack?.onError()
        }
    }
}
