/*
 * Fetches conversation records for a request of chat ids. execute serializes the request, posts it
 * through the shared API service, and turns a successful reply with a non-zero error code into a
 * failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

/**
 * description: 获取会话列表
 */
object GetChatList {

    private const val API = "/getChatList"

    suspend fun execute(
        jsonObject: GetChatListRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetChatListResponse> {
        val getChatListRespType = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetChatListResponse::class.java,
            GetChatListItemResponse::class.java
        )
        val result = ApiBaseService.post<GetChatListResponse>(
            jsonObject.toJson().toString(),
            API,
            getChatListRespType,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        ) as ResponseResult<GetChatListResponse>
        // Only successful replies are checked; a Failure result is returned as it came.
        if (result is ResponseResult.Success) {
            result.value?.apply {
                val errCode = errorCode
                // Null and 0 both mean no error; e.g. err_code 5 gives Failure(IMException(5,
                // "")), and err_msg is dropped.
                if (errCode != null && errCode != 0) {
                    return ResponseResult.Failure(IMException(errCode, ""))
                }
            }
        }
        return result
    }
}
