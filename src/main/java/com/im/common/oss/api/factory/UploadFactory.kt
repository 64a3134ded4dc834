package com.im.common.oss.api.factory

import android.text.TextUtils
import com.im.common.oss.OSS
import com.im.common.oss.api.uploader.Uploader
import com.im.common.oss.api.uploader.aliyun.AliYunFileUploader
import com.im.common.oss.api.uploader.aws.FileUploader

object UploadFactory {
    private val TAG = UploadFactory::class.java.simpleName

    /**
     * The upload task is assigned to the corresponding uploader according to the bucketId provided
     * @param objectId the location of a resource object in the bucket
     * @param bucketId use the given bucketId
     */
    suspend fun getUploader(objectId: String, bucketId: String = "", oss: OSS) :Uploader{
        var selfBucketId = bucketId
        // Using the default bucketId
        if (TextUtils.isEmpty(selfBucketId)) {
            selfBucketId = oss.delegate.syncBucketId() ?: ""
        }

        val bucketInfoModel = oss.delegate.syncBucketInfo(selfBucketId)
        // Every provider other than "aws" gets the Aliyun uploader, including when no bucket info
        // is found.
        return if (bucketInfoModel?.provider == "aws") {
            FileUploader(selfBucketId, oss)
        } else {
            AliYunFileUploader(selfBucketId, oss)
        }
    }
}
