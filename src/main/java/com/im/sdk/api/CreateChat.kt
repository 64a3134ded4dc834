/*
 * Posts a create-chat request to the IM service's Net. Transport failures pass through unchanged.
 * A non-zero errorCode in the body becomes a Failure carrying that code and the server's errorMsg.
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

/**
 * 创建群聊
 */
object CreateChat {
    private const val API = "/createChat"

    suspend fun excute(req: CreateChatRequest, imContext: IMSdk.IMSDKContext): ResponseResult<CreateChatResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, CreateChatResponse::class.java)
        // The cast to IMContext<*, *> matches the factory's parameter type.
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<CreateChatResponse>(req.toJson().toString(), API, type, net)
        if (rep !is ResponseResult.Success) return rep
        // A null body or a null code counts as success, and the result is returned as is.
        val code = rep.value?.errorCode
        if (code != null && code != 0) return ResponseResult.Failure(IMException(code, rep.value?.errorMsg))
        return rep
    }
}
