/*
 * Requests per-chat settings for a list of chat ids. getChatSettings wraps the ids in a request
 * object, posts it as JSON through the shared API service, and maps the reply by its status field.
 * A non-zero status becomes a failure, and transport failures pass through unchanged.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object GetChatSettings {
    private const val GET_CONVSETTINGS_API = "/getChatSettings"

    suspend fun getChatSettings(
        chatIds: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetChatSettingsResponse> {
        val requestObj = GetChatSettingsRequest(chatIds)
        val convSettingsRespType = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetChatSettingsResponse::class.java,
            GetChatSettingsItem::class.java
        )

        val result = ApiBaseService.post<GetChatSettingsResponse>(
            requestObj.toJson().toString(),
            GET_CONVSETTINGS_API,
            convSettingsRespType,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        ) as ResponseResult<GetChatSettingsResponse>
        return when (result) {
            is ResponseResult.Success -> {
                // A null status counts as 0, so the value is wrapped again as Success; e.g. status
                // 3 gives Failure(IMException(3, "")) with an empty message.
                if ((result.value?.status ?: 0) == 0) ResponseResult.Success(result.value)
                else ResponseResult.Failure(IMException(result.value?.status, ""))
            }
            is ResponseResult.Failure -> {
                result
            }
        }
    }
}
