/*
 * Holds a Gson-mapped bucket reply: the bucket id, an accelerate flag defaulting to false, and a
 * nullable error code.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BucketResponse constructor(
    @SerializedName("bucket_id")
    var bucketId: String,
    @SerializedName("is_accelerate")
    var isAccelerate: Boolean?=false,
    @SerializedName("err_code")
    var errCode: Int?,

    )
