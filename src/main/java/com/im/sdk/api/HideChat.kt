/*
 * Asks the IM service to hide a chat up to a given sequence. updateHide wraps the chat id and
 * sequence in HideChatRequest and posts it as JSON through ApiBaseService, using the network the
 * context gives for the IM service. It then maps the reply to a ResponseResult, where a nonzero
 * status becomes a Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object HideChat {
    private val PATH = "/hideChat"
    suspend fun updateHide(chatId: String, hideSequence: Long, imContext: IMSdk.IMSDKContext): ResponseResult<Any?> {
        val reqData = HideChatRequest(chatId, hideSequence)
        val type = GsonUtils.getType(BaseResponseEntity::class.java, HideChatResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName(
            "IM_SERVICE_NAME",
            imContext as IMContext<*, *>
        )
        val result =
            ApiBaseService.post<HideChatResponse>(reqData.toJson().toString(), PATH, type, net)
        // Any result that is not Success is returned unchanged.
        if (result !is ResponseResult.Success<*>)
            return result
        val resultData = result.value as HideChatResponse?
        if (resultData != null && resultData.status != 0)
            return ResponseResult.Failure(IMException(resultData.status, ""))
        return ResponseResult.Success(result.value)
    }
}
