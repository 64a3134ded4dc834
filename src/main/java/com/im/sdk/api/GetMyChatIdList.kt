/*
 * Posts an empty JSON body to the chat id list endpoint on the IM service network and returns the
 * parsed reply. A successful reply that carries a non-zero error code is turned into a failure,
 * and any other result is passed through unchanged.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object GetMyChatIdList {
    private const val GET_MY_CHAT_ID_LIST_API = "/getMyChatIdList"

    internal suspend fun getMyChatIdList(
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetMyChatIdListResponse> {
        // Builds a parameterized BaseResponseEntity type from the response and String classes so
        // that the post call can parse the wrapped reply.
        val resultType = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetMyChatIdListResponse::class.java,
            String::class.java
        )
        val net = imContext.nf.getOrCreateNetByServiceName(
            "IM_SERVICE_NAME",
            imContext
        )
        // The endpoint takes no parameters, so the body is an empty object.
        val params = JsonObject()
        val result = ApiBaseService.post<GetMyChatIdListResponse>(
            params.toString(),
            GET_MY_CHAT_ID_LIST_API,
            resultType,
            net
        )
        return when (result) {
            is ResponseResult.Success -> {
                // A non-zero error code in a successful response is reported as a failure
                val statusCode = result.value?.errorCode
                // A null value or a null error code counts as success, and the failure carries an
                // empty message.
                return if (statusCode != null && statusCode != 0) {
                    ResponseResult.Failure(
                        IMException(statusCode, "")
                    )
                } else {
                    result
                }
            }
            else -> result
        }
    }
}
