/*
 * Keeps the bucket name, bucket id and acceleration flag as entries in the context's mmkv
 * key-value store, under the key constants below. If the context has no store, the setters do
 * nothing and the getters return an empty id or null.
 */
package com.im.sdk.logic.bucket

import com.im.sdk.IMSdk

/**桶存储管理类 */
object BucketManager {
    const val S3_REGION = "s3_region"//桶所在区域
    const val S3_BUCKET = "s3_bucket"//桶
    const val S3_BUCKET_ID = "s3_bucket_id"//桶id
    const val S3_BUCKET_ACCELERATE = "s3_bucket_accelerate"//是否开启加速
    fun setBucket(bucket: String, imContext: IMSdk.IMSDKContext) {
        imContext.mmkv?.encode(S3_BUCKET, bucket)
    }
    fun setBucketId(bucketId: String, imContext: IMSdk.IMSDKContext) {
        imContext.mmkv?.encode(S3_BUCKET_ID, bucketId)
    }
    fun getBucketId(imContext: IMSdk.IMSDKContext):String{
        return  imContext.mmkv?.decodeString(S3_BUCKET_ID,"")?:""
    }
    fun setAccelerate(accelerate: Boolean?, imContext: IMSdk.IMSDKContext) {
        // A null flag is stored as false.
        imContext.mmkv?.encode(S3_BUCKET_ACCELERATE,accelerate?:false)
    }
    fun getAccelerate(imContext: IMSdk.IMSDKContext): Boolean? {
        return imContext.mmkv?.decodeBool(S3_BUCKET_ACCELERATE)
    }
}
