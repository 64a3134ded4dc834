/*
 * Gson request body that serializes a bucket id and object key as bucket_id and key.
 */
package com.im.common.oss.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class GetAwsObjectExistsRequest(
    @SerializedName("bucket_id")
    var bucketId: String,
    @SerializedName("key")
    var key: String,
)
