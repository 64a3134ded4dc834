package com.im.common.oss.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 查询Bucket id信息请求
 */
@Keep
data class BucketInfoRequest(@SerializedName("bucket_id") var bucketId:String?) {
}
