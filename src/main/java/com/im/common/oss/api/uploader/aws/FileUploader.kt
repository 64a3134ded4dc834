/*
 * Uploads one object through the AWS transfer manager, recording start, progress and outcome via
 * IMFileUploadDbManager and announcing the start with IMFileUploadEvent. The requested bucket id
 * falls back to the locally cached one, and the cached id falls back to the requested one. An
 * object already found in the requested bucket is marked successful without uploading; otherwise
 * the file is sent to the cached bucket.
 */
package com.im.common.oss.api.uploader.aws

import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.common.oss.api.AwsFileTransferManager
import com.im.common.oss.api.uploader.BaseUploader
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.filemanager.FileManagerCallback

class FileUploader(expectBucketId: String, oss: OSS) : BaseUploader(expectBucketId, oss) {

    /***********************************************************************************************
     * 1、如果用户未指定Bucket，则使用本地缓存的Bucket
     * 2、如果用户指定了Bucket，则优先把文件上传到用户指定的Bucket
     */
    private var lookUpBucketId: String = ""  // 存储用户指定的 bucketId

    private var uploadBucketId: String = "" // 最终的 bucketId

    override suspend fun upload(objectId: String) {

        //在上传前更新上传状态
        IMFileUploadDbManager.INSTANCE.updateStart(mutableListOf(objectId))
        IMFileUploadEvent.send(objectId)

        // Null from the delegate becomes "", so emptiness is the single test for an absent id.
        var selfBucketId = oss.delegate.syncBucketId() ?: "" // 获取本地Bucket 桶ID

        // With both ids empty, the object is marked failed right after being marked started, and
        // no network call is made.
        if (expectBucketId.isEmpty() && selfBucketId.isEmpty()) {
            // 入参桶ID 和 本地Bucket 桶ID 都为空，上传失败，更新上传状态
            IMFileUploadDbManager.INSTANCE.updateFailed(objectId)
            return
        }

        if (expectBucketId.isEmpty()) {
            // 入参桶ID 为空，expectBucketId 设置为 本地Bucket 桶ID
            expectBucketId = selfBucketId
        }

        lookUpBucketId = expectBucketId

        if (selfBucketId.isEmpty()) {
            // 本地Bucket 桶ID 为空，则使用入参桶ID
            selfBucketId = expectBucketId
        }

        // 检索用户指定的 bucketId 是否下找到对应的文件
        val result = isRemoteExist(objectId, lookUpBucketId)
        // Only a Success carrying true skips the upload. A false value or any failure sends the
        // file to selfBucketId instead.
        if (result is ResponseResult.Success && result.value) {
            uploadBucketId = lookUpBucketId
            IMFileUploadDbManager.INSTANCE.updateBucketId(objectId, uploadBucketId)
            IMFileUploadDbManager.INSTANCE.updateSuccess(objectId)
            return
        } else {
            uploadBucketId = selfBucketId
        }

        // 获取 Sts 临时凭证
        val bucketInfo = getSts(uploadBucketId)

        val filePath = getOssDir() + objectId

        // The callback reads uploadBucketId when it fires and stores it together with the success
        // state, so the field must already hold the upload target here.
        AwsFileTransferManager.INSTANCE.syncUploadFile(
            filePath, objectId, bucketInfo,
            object : FileManagerCallback.FileUploadCallBack() {

                override fun onSuccess(filePath: String) {
                    super.onSuccess(filePath)
                    IMFileUploadDbManager.INSTANCE.updateBucketId(objectId, uploadBucketId)
                    IMFileUploadDbManager.INSTANCE.updateSuccess(objectId)
                }

                override fun onError() {
                    super.onError()
                    IMFileUploadDbManager.INSTANCE.updateFailed(objectId)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    IMFileUploadDbManager.INSTANCE.updateProgress(objectId, progress)
                }

                override fun onIllegal() {
                    super.onIllegal()
                    IMFileUploadDbManager.INSTANCE.updateIllegal(objectId)
                }
            }
        )
    }
}
