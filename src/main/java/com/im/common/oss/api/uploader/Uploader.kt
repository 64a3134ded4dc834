/*
 * Contract for an upload backend: upload sends an object by id, while the other members supply
 * bucket info, a directory, cancellation by objectId and a remote existence check.
 */
package com.im.common.oss.api.uploader

import com.im.common.net.ResponseResult
import com.im.common.oss.db.model.IMBucketInfoModel

interface Uploader {

    /**
     * 上传文件
     */
    suspend fun upload(objectId: String)

    /**
     * 获得 sts
     */
    suspend fun getSts(bucketId: String): IMBucketInfoModel?

    /**
     * 获得上传路径
     */
    fun getOssDir(): String

    /**
     * 停止上传
     */
    fun stop(objectId: String)

    /**
     * 查询远程文件是否存在
     */
    suspend fun isRemoteExist(objectId: String, bucketId: String): ResponseResult<Boolean>
}
