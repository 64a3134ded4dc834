package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 获取Aws对象是否存在的请求类
 * @param bucketId 存储桶ID
 * @param key 对象key
 */
@Keep
class GetAwsObjectExistsRequest(
    @SerializedName("bucket_id")
    var bucketId: String,
    @SerializedName("key")
    var key: String,
)
