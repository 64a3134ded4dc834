/*
 * Fetches chat change logs. It wraps the given per-chat items in a ChatChangeLogsRequest, posts
 * them as JSON to the IM service network, and parses the reply with a Gson type built from the
 * response and item classes. A success that carries a non-zero error code becomes a failure, and
 * any other result is returned as it came.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object ChatChangeLogs {
    private const val PATH = "/chatChangeLogs"
    /**
     * These are the values for an item's type field, and ChatChangeLogsItemResponse defaults to
     * INFO_TYPE_ALL.
     */
    const val INFO_TYPE_PART = 1
    const val INFO_TYPE_ALL = 2
    const val INFO_UID_BY_CHAT = "chat_info"
    const val INFO_STATUS_NORMAL = 1
    const val INFO_STATUS_DELETE = 2
    suspend fun execute(
        chats: List<ChatChangeLogsItemRequest>?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<ChatChangeLogsResponse> {
        // A null list goes into the request as it is, with no check first.
        val data = ChatChangeLogsRequest(chats)
        val responseT = GsonUtils.getType(
            BaseResponseEntity::class.java,
            ChatChangeLogsResponse::class.java,
            ChatChangeLogsItemResponse::class.java
        )
        val result = ApiBaseService.post<ChatChangeLogsResponse>(
            data.toJson().toString(),
            PATH,
            responseT,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        ) as ResponseResult<ChatChangeLogsResponse>
        return when (result) {
            is ResponseResult.Success -> {
                // A non-zero error code in a successful response is reported as a failure
                val errorCode = result.value?.errorCode
                // Only a present, non-zero code fails. A null or zero code returns the original
                // Success.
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
