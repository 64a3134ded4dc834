/*
 * Holds the bucket info answer Gson reads from JSON: the fields of BucketInfoItem plus errCode
 * from err_code, with toEntity turning it into an IMBucketInfoModel.
 */
package com.im.common.oss.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.toJson

/**
 * 返回Bucket id base host响应
 */
@Keep
data class BucketInfoResponse(
    @SerializedName("bucket_id")
    var bucketId:String? = "",
    @SerializedName("bucket_name")
    var bucketName:String? = null,
    @SerializedName("base_host")
    var baseHost:String? = null,
    var region:String? = null,
    @SerializedName("crop_host")
    var cropHost:String? = null,
    var sts:StsDto? = null,
    var expire:Long? = 0L,
    @SerializedName("accelerate_host")
    var accelerateHost:String? = "",
    @SerializedName("provider")
    var provider:String? = null,
    @SerializedName("err_code")
    var errCode:Int?
) {

    fun toEntity(): IMBucketInfoModel {
        // errCode is not passed on, so the model loses it; the other fields map as in
        // BucketInfoItem.toEntity.
        return IMBucketInfoModel(bucketId ?:"",bucketName,baseHost,region,cropHost, sts?.toJson().toString(),expire ?:0L,accelerateHost,provider)
    }
}
