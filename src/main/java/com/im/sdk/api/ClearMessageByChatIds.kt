/*
 * Posts a ClearMessageByChatIdsRequest as JSON to /clearMessageByChatIds and returns the reply as
 * a ResponseResult. The network object comes from imContext.nf under the literal name
 * IM_SERVICE_NAME. The reply is parsed as a CommonResponse wrapped in BaseResponseEntity.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk
import java.lang.reflect.Type

object ClearMessageByChatIds {
    suspend fun execute(
        data: ClearMessageByChatIdsRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<CommonResponse> {
        val reaponseType: Type =
            GsonUtils.getType(BaseResponseEntity::class.java, CommonResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        val apiResult = ApiBaseService.post<CommonResponse>(
            data.toJson().toString(),
            "/clearMessageByChatIds",
            reaponseType,
            net
        ) as ResponseResult<CommonResponse>
        return when (apiResult) {
            !is ResponseResult.Success -> {
                apiResult
            }
            else -> {
                // A Success with a nonzero err_code becomes a Failure with that code and an empty
                // message, so err_code 3 gives Failure(IMException(3, "")). A null value or a null
                // code keeps the Success.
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
