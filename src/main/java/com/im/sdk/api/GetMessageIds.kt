/*
 * Posts a sequence list request to /getMessageIds over the IM service connection and returns the
 * parsed result as is, with no error code check.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

internal object GetMessageIds {
    private const val API = "/getMessageIds"
    suspend fun fetch(jsonObject: SequenceListRequest,imContext: IMSdk.IMSDKContext): ResponseResult<MessageSequenceResponse> {
        // Builds the Gson type of BaseResponseEntity parameterized with the response and item
        // classes, so the nested items parse as their own class.
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java, MessageSequenceResponse::class.java,
            MessageSequenceItemResponse::class.java
        )
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<MessageSequenceResponse>(jsonObject.toJson().toString(), API, type, net)
        return rep
    }
}
