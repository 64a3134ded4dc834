/*
 * Declares suspending operations for uploading a file and downloading a thumbnail or original
 * file, each taking nullable bucket info and an optional callback defaulting to null.
 */
package com.im.common.oss.api

import com.im.common.oss.db.OSSDelegate
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileManagerCallback

interface FileManagerService {
    suspend fun syncUploadFile(
        uploadFilePath: String?,
        fileName: String?,
        stsInfoModel: IMBucketInfoModel?,
        uploadCallBack: FileManagerCallback.FileUploadCallBack? = null,
    )

    /**
     * Unlike the original-file download, this call also needs an OSSDelegate, takes nullable
     * thumbnail dimensions, and uses a cut type that defaults to 1.
     */
    suspend fun downloadImageThumb(
        desFilePath: String = "",
        fileName: String,
        thumbWidth: Int?,
        thumbHeight: Int?,
        cutType: Int = 1,
        delegate: OSSDelegate,
        bucketInfo: IMBucketInfoModel?,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack? = null,
    )

    suspend fun downloadOriginalFile(
        desFilePath: String = "",
        fileName: String,
        bucketInfo: IMBucketInfoModel?,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack? = null,
    )

}
