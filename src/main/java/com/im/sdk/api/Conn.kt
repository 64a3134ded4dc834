/*
 * Posts an empty JSON object to /conn and returns the parsed ConnResponse as a ResponseResult. The
 * network object comes from imContext.nf under the literal name IM_SERVICE_NAME. The reply type
 * wraps ConnResponse in BaseResponseEntity, and the result's errorCode is checked afterwards.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk
import java.lang.reflect.Type

object Conn {
    private const val CONN_API = "/conn"

    suspend fun execute(
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<ConnResponse> {
        val reaponseType: Type =
            GsonUtils.getType(BaseResponseEntity::class.java, ConnResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        val apiResult = ApiBaseService.post<ConnResponse>(
            JsonObject().toString(),
            CONN_API,
            reaponseType,
            net
        ) as ResponseResult<ConnResponse>
        return when (apiResult) {
            !is ResponseResult.Success -> {
                apiResult
            }
            else -> {
                // Only a Success with a nonzero errorCode is rewritten, into a Failure with that
                // code and an empty message. Code 0, a null value or a null code pass through
                // unchanged.
                apiResult.value?.errorCode?.let {
                    when (it) {
                        0 -> apiResult
                        else -> ResponseResult.Failure(IMException(it, ""))
                    }
                } ?: apiResult
            }
        }
    }
}
