/*
 * Posts an empty JSON object to the bucket endpoint and turns the reply into a result. Transport
 * failures pass through unchanged, a nonzero error code becomes a Failure, and anything else
 * becomes a Success carrying the parsed body.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiNoTokenService
import com.im.sdk.IMSdk

object StartBucket {
    /**
     * startBucket 启动1个OSS 存储
     */
    suspend fun fetch(imContext: IMSdk.IMSDKContext): ResponseResult<BucketResponse> {

        // Builds the parameterized type BaseResponseEntity<BucketResponse> so Gson can parse the
        // wrapped reply.
        val bucketType = GsonUtils.getType(BaseResponseEntity::class.java, BucketResponse::class.java)

        val result = ApiNoTokenService.post<BucketResponse>(
            JsonObject().toString(),
            FETCH_BUCKET_API,
            bucketType,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        )

        if (result !is ResponseResult.Success) return result

        // A null or zero errCode counts as success, as does a null body; for example, errCode 5
        // yields a Failure with code 5 and an empty message.
        if (result.value?.errCode != null && result.value?.errCode != 0) {

            return ResponseResult.Failure(IMException(result.value?.errCode, ""))
        }

        return ResponseResult.Success(result.value)

    }


}
