/*
 * Sends a delete-message request and maps the reply to a ResponseResult. The request is posted as
 * JSON to /delMessage over the net that nf supplies for the IM_SERVICE_NAME key. The body is
 * parsed as a BaseResponseEntity wrapping CommonResponse, and transport failures are returned
 * unchanged.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

private const val PATH = "/delMessage"

internal object DelMessage {
    suspend fun execute(
        data: DelMessageRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<CommonResponse> {
        val bizData = GsonUtils.getType(BaseResponseEntity::class.java, CommonResponse::class.java)
        val net =
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val response = ApiBaseService.post<CommonResponse>(data.toJson().toString(), PATH, bizData, net)
        return when (response) {
            is ResponseResult.Failure -> {
                response
            }
            is ResponseResult.Success -> {
                // A missing body or error code counts as success
                when (val errorCode = (response.value as CommonResponse?)?.errorCode) {
                    // Only a non-zero code becomes a failure: errorCode 3 yields
                    // Failure(IMException(3, "")), with an empty message.
                    null, 0 -> { response }
                    else -> { ResponseResult.Failure(IMException(errorCode, "")) }
                }

            }
        }
    }
}
