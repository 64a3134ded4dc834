/*
 * Marks a chat active by posting the request as JSON to the network that the SDK context supplies
 * for the IM service name, then returns the typed result. A success that carries a non-zero error
 * code becomes a failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object ChatActive {
    suspend fun execute(
        data: ChatActiveRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<CommonResponse> {
        // Builds the generic Gson type of BaseResponseEntity around CommonResponse, so the reply
        // body parses into that wrapper.
        val responseT =
            GsonUtils.getType(BaseResponseEntity::class.java, CommonResponse::class.java)
        val result = ApiBaseService.post<CommonResponse>(
            data.toJson().toString(),
            "/chatActive",
            responseT,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        ) as ResponseResult<CommonResponse>
        return when (result) {
            is ResponseResult.Success -> {
                // A non-zero error code in a successful response is reported as a failure
                val errorCode = result.value?.errorCode
                // A null or zero code keeps the original Success unchanged, and the failure's
                // exception message is left empty.
                if (errorCode != null && errorCode != 0) {
                    ResponseResult.Failure(IMException(errorCode, ""))
                } else {
                    result
                }
            }
            else -> result
        }
    }
}
