/*
 * Posts a RevokeMessageRequest as JSON to the revoke path over the IM service network and returns
 * the result, turning a success whose error code is non-zero into a failure.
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

private const val PATH = "/revokeMessage"

object RevokeMessage {
    suspend fun execute(data: RevokeMessageRequest, imContext: IMSdk.IMSDKContext): ResponseResult<CommonResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, CommonResponse::class.java)
        // The network is fetched or created per service name, using the SDK context as the common
        // context type.
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val postData = data.toJson().toString()
        val res = ApiBaseService.post<CommonResponse>(postData, PATH, type, net)
        if (res !is ResponseResult.Success) return res as ResponseResult<CommonResponse>
        // A successful response can still carry a non-zero error code
        val errorCode = res.value?.errorCode
        // A null or zero code keeps the success; errorCode 5 becomes a Failure carrying code 5 and
        // an empty message.
        if (errorCode != null && errorCode !=0 ) {
            return ResponseResult.Failure(IMException(errorCode, ""))
        }
        return res as ResponseResult<CommonResponse>
    }
}
