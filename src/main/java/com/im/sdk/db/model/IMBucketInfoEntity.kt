/*
 * Room entity for the im_bucket_info table, keyed by bucketId, that converts to and from
 * IMBucketInfoModel. toModel and toEntity pass the nine fields by position in the same order, so a
 * field added or reordered here has to be changed in both.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.im.common.oss.db.model.IMBucketInfoModel

@Entity(tableName = "im_bucket_info")
class IMBucketInfoEntity(
    // 桶Id
    @PrimaryKey
    var bucketId: String,
    // 桶名字
    var bucketName: String? = null,
    // 服务分配host
    var baseHost: String? = null,
    // 区域
    var region: String? = null,
    // 裁剪host
    var cropHost: String? = null,
    // 桶权限字符
    var sts: String? = null,
    // STS过期时间戳
    var expire: Long = 0L,
    // 加速域名
    var accelerateHost: String? = "",
    // 云服务厂商
    var provider: String? = ""
) {
    fun toModel() = IMBucketInfoModel(bucketId, bucketName, baseHost, region, cropHost, sts, expire, accelerateHost, provider)
}

// 接口返回的桶信息（common 的模型）转为库表实体
fun IMBucketInfoModel.toEntity() = IMBucketInfoEntity(bucketId, bucketName, baseHost, region, cropHost, sts, expire, accelerateHost, provider)
