/*
 * Fetches notice template settings. It reads the highest template sequence stored in the user's
 * local database, posts it to the settings endpoint and returns the parsed reply. A successful
 * reply with a non-zero error code becomes a failure, and every other result is returned as it is.
 * The returned items are not written to the database here.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

private const val GET_NOTICE_SETTINGS_API = "/getNoticeSettingsV2"

object GetNoticeSettings {
    suspend fun getNoticeSettings(imContext: IMSdk.IMSDKContext):ResponseResult<GetNoticeSettingsResponse>{
        val db = imContext.userDbQueue.getIMDataBase().noticeDao()
        val maxSequence = db.getTemplateMaxSequence()

        // Lists the response, item and content classes so that Gson can resolve the nested generic
        // reply down to ContentDto.
        val resultType = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetNoticeSettingsResponse::class.java,
            GetNoticeSettingsItem::class.java,
            ContentDto::class.java
        )

        // The request carries the highest locally stored sequence under the key sequence.
        val request = GetNoticeSettingsRequest(sequence = maxSequence)

        val net = imContext.nf.getOrCreateNetByServiceName(
            "IM_SERVICE_NAME",
            imContext
        )
        val result = ApiBaseService.post<GetNoticeSettingsResponse>(
            request.toJson().toString(),
            GET_NOTICE_SETTINGS_API,
            resultType,
            net
        )

        return when(result){
            is ResponseResult.Success -> {
                // A non-zero error code in a successful response is reported as a failure
                val statusCode = result.value?.errorCode
                // A null value or a null error code counts as success, and the failure message is
                // empty.
                return if (statusCode != null && statusCode != 0) {
                    ResponseResult.Failure(
                        IMException(statusCode, "")
                    )
                } else result
            }
            else -> {
                result
            }
        }

    }
}
