/*
 * Posts a GetChatsMemberIdsRequest as JSON to the /getChatsMemberIds path, using the IM service's
 * network instance, and returns a typed result. The reply is parsed as a BaseResponseEntity that
 * wraps GetChatsMemberIdsResponse. A transport Success whose code is nonzero is returned as a
 * Failure holding an IMException with that code.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object GetChatsMemberIds {
    private const val API = "/getChatsMemberIds"
    suspend fun execute(
        request: GetChatsMemberIdsRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetChatsMemberIdsResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, GetChatsMemberIdsResponse::class.java)
        val responseResult: ResponseResult<GetChatsMemberIdsResponse> =
            ApiBaseService.post<GetChatsMemberIdsResponse>(
                request.toJson().toString(),
                API,
                type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext) // Net instance for the IM service
            )
        if (responseResult is ResponseResult.Success) {
            // A Success with a null value or null code is returned unchanged.
            responseResult.value?.code?.let { code ->
                if (code != 0) {
                    return ResponseResult.Failure(IMException(code, ""))
                }
            }
        }
        return responseResult
    }
}
