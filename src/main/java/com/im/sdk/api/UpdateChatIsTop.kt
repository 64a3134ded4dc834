/*
 * Sends one chat's pin state and a local time to the server and maps the reply to a
 * ResponseResult. It follows the same flow as the mute call: build the request, post its JSON to
 * PATH on the IM_SERVICE_NAME net, then check status in the parsed body.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object UpdateChatIsTop {

    /**
     * Values to pass as isTop; the request comments say that 1 pins a chat and 0 unpins it.
     */
    const val IS_TOP = 1
    const val IS_NOT_TOP = 0

    private const val PATH = "/updateChatIsTopV2"

    suspend fun execute(
        chatId: String?,
        isTop: Int,
        localTime: Long,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<UpdateChatIsTopResponse> {
        val req = UpdateChatIsTopRequest(chatId, isTop, localTime)
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,
            UpdateChatIsTopResponse::class.java
        )
        val response = ApiBaseService
            .post<UpdateChatIsTopResponse>(
                req.toJson().toString(),
                PATH,
                type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
            )

        return if (response is ResponseResult.Success) {
            // A null body counts as success; otherwise only status 0 succeeds, so status 5 gives a
            // Failure with code 5. Here status is a non-null Int, unlike in the mute reply.
            if (response.value == null || response.value?.status == 0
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
            // Failure results from post pass through untouched.
            response
        }
    }
}
