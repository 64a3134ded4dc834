/*
 * Shared base for uploaders that sends bucket credential lookups and remote-existence checks
 * through oss.delegate, cancels transfers through the shared AWS transfer manager, and stores
 * files under the file cache directory.
 */
package com.im.common.oss.api.uploader

import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.common.oss.api.AwsFileTransferManager
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileCacheServerImpl

abstract class BaseUploader(
    protected var expectBucketId: String = "",
    val oss: OSS
) : Uploader {

    override fun getOssDir(): String = FileCacheServerImpl.INSTANCE.fileCacheDirectory

    override suspend fun getSts(bucketId: String): IMBucketInfoModel? {
        return oss.delegate.syncBucketInfo(bucketId)
    }

    /**
     * Cancellation is keyed only by objectId, so callers must pass the same id the upload was
     * started with.
     */
    override fun stop(objectId: String) {
        AwsFileTransferManager.INSTANCE.cancelUploadAws(objectId)
    }

    override suspend fun isRemoteExist(objectId: String, bucketId: String): ResponseResult<Boolean> {
        return oss.delegate.awsFileIsExist(objectId, bucketId)
    }

}
