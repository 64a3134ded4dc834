/*
 * Groups a five-event listener interface for file transfers with two open classes that implement
 * every event as an empty method. Callers can subclass and override only the events they need. The
 * download and upload bases have identical empty bodies and differ only in type.
 */
package com.im.common.oss.filemanager

import com.im.common.oss.db.model.IMBucketInfoModel

object FileManagerCallback {

    open class FileDownloadCallBack : CallBack {
        // 成功时返回文件本地路径
        override fun onSuccess(filePath: String) {
        }

        // 下载进度
        override fun onProgress(progress: Int) {
        }

        override fun onError() {
        }

        override fun onIllegal() {
        }

        override fun onResult(imBucketInfoModel: IMBucketInfoModel?) {

        }
    }

    open class FileUploadCallBack : CallBack {
        // 成功时返回文件本地路径
        override fun onSuccess(filePath: String) {
        }

        // 上传进度
        override fun onProgress(progress: Int) {
        }

        override fun onError() {
        }

        override fun onIllegal() {
        }

        override fun onResult(imBucketInfoModel: IMBucketInfoModel?) {

        }
    }

    interface CallBack {
        // 返回文件本地路径
        fun onSuccess(filePath: String)

        // 上传或下载进度
        fun onProgress(progress: Int)

        fun onError()

        fun onIllegal()

        /**
         * Receives an IMBucketInfoModel, which may be null.
         */
        fun onResult(imBucketInfoModel: IMBucketInfoModel?)
    }
}
