/*
 * Requests bucket info for an id from the IM service's Net. A transport failure passes through
 * unchanged. A Success whose body holds a non-zero errCode is turned into a Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.api.BucketInfoRequest
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

// 请求与响应在 com.im.common.oss.api（那里的路径常量是文件私有的）
private const val BUCKET_INFO_API = "/bucketInfo"

/**
 * Alias so callers in this package can use the response type without importing it from the OSS
 * package.
 */
typealias BucketInfoResponse = com.im.common.oss.api.BucketInfoResponse

/**
 * 查询Bucket id信息（地址、临时凭证）
 */
object BucketInfo {
    suspend fun fetch(bucketId: String?, imContext: IMSdk.IMSDKContext): ResponseResult<BucketInfoResponse> {
        // Full type BaseResponseEntity<BucketInfoResponse>, which the client uses to parse the
        // body.
        val type = GsonUtils.getType(BaseResponseEntity::class.java, BucketInfoResponse::class.java)
        // Uses the same service name as the other IM calls, so they share one Net and its token.
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        // A null bucketId is passed on to the request as is.
        val rep = ApiBaseService.post<BucketInfoResponse>(BucketInfoRequest(bucketId).toJson().toString(), BUCKET_INFO_API, type, net)
        if (rep !is ResponseResult.Success) return rep
        val code = rep.value?.errCode
        // A null errCode counts as success. The Failure carries the code with an empty message.
        if (code != null && code != 0) return ResponseResult.Failure(IMException(code, ""))
        return rep
    }
}
