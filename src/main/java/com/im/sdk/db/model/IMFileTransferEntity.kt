/*
 * Records each file transfer in im_file_transfer, one row per local path, with its progress,
 * status, media size and retry count. toModel copies each of the eleven columns into a new
 * IMFileTransferModel, and permissionType goes into the model's tag field. toString gives the
 * entity's JSON form.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.toJson

@Entity(tableName = "im_file_transfer")
class IMFileTransferEntity {

    /**
     * Because the local path is the key, each file path has at most one row.
     */
    @PrimaryKey()
    var localPath: String = ""

    var progress: Int = 0

    var fileStatus: Int = 0

    var bucketId: String = ""//对应IMMessageEntityKt.kt  FIELD_FILE_TRANSF_ID

    var width: Int? = 0

    var height: Int? = 0

    var quality: Int? = 0

    var time: Long = 0

    var type: Int = 1 //1-其它 2-语音 3-视频 4-图片 5-文件 7-doc 8-xls 9-ppt 10-pdf等

    var permissionType: Int = 0 //对应 PermissionType

    var retryCount: Int? = 0//影响文件是否自动下载或失败重传

    override fun toString(): String {
        return this.toJson().toString()
    }

    /**
     * Builds a new model on each call, so later changes to this entity don't reach it.
     */
    fun toModel(): IMFileTransferModel {
        val model = IMFileTransferModel()
        model.progress = progress
        model.fileStatus = fileStatus
        model.bucketId = bucketId
        model.localPath = localPath
        model.height = height
        model.quality = quality
        model.width = width
        model.time = time
        model.type = type
        model.tag = permissionType
        model.retryCount = retryCount
        return model
    }
}
