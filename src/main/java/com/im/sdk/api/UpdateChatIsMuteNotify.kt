/*
 * Sends one chat's mute setting to the server and turns the reply into a ResponseResult.
 * updateMute builds the request, serializes it to JSON and posts it to PATH through
 * ApiBaseService, on the net that the context's nf returns for IM_SERVICE_NAME. It then checks the
 * err_code in the parsed body.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object UpdateChatIsMuteNotify {

    private const val PATH = "/updateChatIsMuteNotify"

    suspend fun updateMute(
        chatId: String?,
        isMuteNotify: Int,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<*> {
        val req = UpdateChatIsMuteNotifyRequest(
            chatId,
            isMuteNotify,
        )
        // Builds the type BaseResponseEntity<UpdateChatIsMuteNotifyResponse>, so Gson can parse
        // the reply into the generic wrapper.
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,
            UpdateChatIsMuteNotifyResponse::class.java
        )
        val response = ApiBaseService
            .post<UpdateChatIsMuteNotifyResponse>(
                req.toJson().toString(),
                PATH,
                type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
            )

        return if (response is ResponseResult.Success) {
            // A missing status counts as success, so a null body or a null status passes. For
            // example, err_code 3 becomes a Failure with code 3 and an empty message.
            if (response.value?.status == null || response.value?.status == 0
            ) {
                response.value.let {
                    ResponseResult.Success(response.value)
                }
            } else {
                ResponseResult.Failure(
                    IMException(
                        response.value?.status,
                        ""
                    )
                )
            }
        } else {
            // Any non-success result from post is returned unchanged.
            response
        }
    }
}
