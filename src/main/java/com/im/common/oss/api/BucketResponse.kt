package com.im.common.oss.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 设置Bucket 加速响应
 */
@Keep
data class BucketResponse(
    @SerializedName("bucket_id")
    var bucketId:String,
    @SerializedName("is_accelerate")
    var isAccelerate:Boolean? = false,
    @SerializedName("err_code")
    var errCode:Int?
) {

}
