/*
 * Posts an empty JSON object to /userMaxSequence on the network client for the IM_SERVICE_NAME
 * service and turns the reply into a ResponseResult holding the sequence value. A transport
 * failure is passed through with its throwable. A zero or absent status counts as success, and any
 * other status becomes an IMException carrying the server's code and err_msg.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object UserMaxSequence {

    private const val PATH = "/userMaxSequence"

    suspend fun execute(imContext: IMSdk.IMSDKContext): ResponseResult<Long?> {
        // Builds the generic type BaseResponseEntity<UserMaxSequenceResponse> so Gson can
        // deserialize the wrapped reply body.
        val type = GsonUtils.getType(BaseResponseEntity::class.java, UserMaxSequenceResponse::class.java)
        val nf = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val response = ApiBaseService.post<UserMaxSequenceResponse>(JsonObject().toString(), PATH, type, nf)
        return when (response) {
            is ResponseResult.Failure -> ResponseResult.Failure(response.throwable)
            is ResponseResult.Success -> {
                // A missing status is treated as success
                if (response.value?.status == null || response.value?.status == 0) {
                    ResponseResult.Success(response.value?.sequence)
                } else {
                    // A nonzero status, for example 3, fails with IMException(3, errorMsg).
                    ResponseResult.Failure(
                        IMException(
                            response.value?.status,
                            response.value?.errorMsg
                        )
                    )
                }
            }
            else -> ResponseResult.Failure(IMException.common())
        }
    }
}
