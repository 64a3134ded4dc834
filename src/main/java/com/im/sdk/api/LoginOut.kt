/*
 * Logs out by posting an empty JSON object to the logout endpoint of the IM service. The response
 * type is built from BaseResponseEntity alone. The result from ApiBaseService is returned as is,
 * and no status or code in the body is checked.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object LoginOut {
    private val LOGIN_OUT_API = "/loginOut"

    suspend fun execute(imContext: IMSdk.IMSDKContext): ResponseResult<Any> {
        val typ = GsonUtils.getType(BaseResponseEntity::class.java)
        val net =
            imContext.nf.getOrCreateNetByServiceName(
                "IM_SERVICE_NAME",
                imContext as IMContext<*, *>
            )
        return ApiBaseService.post(JsonObject().toString(),
            LOGIN_OUT_API,
            typ,
            net)
    }
}
