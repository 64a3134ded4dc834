/*
 * Posts a status integer to the IM service's Net as a one-field JSON object and returns the result
 * without checking the body.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

/**
 * 更新设备前后台状态（后台为0，前台为1）
 */
object UpdateDevice {
    private const val API = "/updateDevice"

    suspend fun execute(status: Int, imContext: IMSdk.IMSDKContext): ResponseResult<CommonResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, CommonResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        // Built by hand: status 1 gives {"status":1}.
        val body = JsonObject().apply { addProperty("status", status) }
        return ApiBaseService.post(body.toString(), API, type, net)
    }
}
