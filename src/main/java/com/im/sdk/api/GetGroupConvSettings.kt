/*
 * Fetches group conversation settings for a list of chat ids. It posts the request as JSON and
 * parses the reply into a typed result through the IM service network client.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object GetGroupConvSettings {
    suspend fun getGroupConvSettings(
        chatIds: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetGroupConvSettingsResponse> {
        val req = GetGroupConvSettingsRequest(chatIds)
        // Gson parse type built from BaseResponseEntity, with the response and item classes as its
        // type arguments.
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetGroupConvSettingsResponse::class.java,
            GetGroupConvSettingsItem::class.java
        )
        // Posts to the settings path on the client the context's factory returns or creates for
        // IM_SERVICE_NAME; the cast throws if the context is not an IMContext.
        return ApiBaseService.post(
            req.toJson().toString(),
            "/getGroupConvSettings",
            type,
            imContext.nf.getOrCreateNetByServiceName(
                "IM_SERVICE_NAME",
                imContext as IMContext<*, *>
            )
        )
    }
}
