/*
 * Posts a chat deletion to the IM service and folds the server's error code into the returned
 * result. execute builds the request body, sends its JSON to /deleteChat through the service's
 * network object, and turns a Success whose body has a non-zero err_code into a Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object DeleteChat {

    private const val PATH = "/deleteChat"

    suspend fun execute(chatId: String, hideSequence: Long, exceptMids: List<String>? = null, imContext: IMSdk.IMSDKContext): ResponseResult<*> {
        val req = DeleteChatRequest(chatId, hideSequence).apply {
            // An empty exceptMids list leaves the field at its null default, the same as passing
            // nothing.
            if (!exceptMids.isNullOrEmpty()) {
                this.exceptMids = exceptMids
            }
        }
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,
            DeleteChatResponse::class.java
        )

        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        val result: ResponseResult<DeleteChatResponse> = ApiBaseService.post(req.toJson().toString(), PATH, type, net)
        return when (result) {
            is ResponseResult.Success -> {
                // A present, non-zero error code turns the response into a failure
                if (result.value?.errorCode != null && result.value?.errorCode != 0) {
                    // The failure carries only the code with an empty message; errorMsg is
                    // dropped.
                    ResponseResult.Failure(IMException(result.value?.errorCode, ""))
                } else {
                    ResponseResult.Success(result.value)
                }
            }
            else -> {
                result
            }
        }
    }

}
