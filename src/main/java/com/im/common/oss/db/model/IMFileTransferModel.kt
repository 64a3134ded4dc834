/*
 * A mutable record of one file transfer task: its path, progress, status, bucket, size and quality
 * values, type, tag and retry count.
 */
package com.im.common.oss.db.model

import com.im.common.toJson

class IMFileTransferModel {
    // 本地文件路径
    var localPath: String = ""
    // 上传进度
    var progress: Int = 0
    // 上传状态
    var fileStatus: Int = 0
    // 桶Id
    var bucketId: String = ""
    // 实时宽
    var width: Int? = 0
    // 实时高
    var height: Int? = 0
    // 实时质量
    var quality: Int? = 0
    var time: Long = 0L
    // 任务类型
    var type: Int = 1
    // 业务Tag
    var tag: Int = 0
    // 用于重试功能
    var retryCount: Int? = 0

    override fun toString(): String {
        // The text form is the JSON produced by the toJson extension.
        return this.toJson().toString()
    }

    /**
     * retryCount starts at 0, and the upload retry limit here is 3.
     */
    companion object {
        // 上传失败：重试次数
        const val MAX_RETRY_COUNT = 3
    }
}
