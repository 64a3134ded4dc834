/*
 * Loads message details for a list of message ids from /getMessageInfo and turns a server error
 * code inside a successful reply into a failure.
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

private const val LOAD_MESSAGE_INFO_API = "/getMessageInfo"

internal object GetMessageInfo {

    suspend fun load(mids: List<String>,imContext: IMSdk.IMSDKContext): ResponseResult<MessageInfoResponse> {
        val req = MessageInfoRequest(mids)
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java, MessageInfoResponse::class.java,
            MessageInfoItem::class.java
        )
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<MessageInfoResponse>(req.toJson().toString(), LOAD_MESSAGE_INFO_API, type, net)
        // Transport or parse failures pass through unchanged, so only a Success is checked
        // further.
        if (rep !is ResponseResult.Success) {
            return rep
        }
        val status = rep.value?.errorCode
        // A null value or null errorCode counts as success; errorCode 0 returns rep, while
        // errorCode 5 becomes Failure(IMException(5, "")) with an empty message.
        if (status != null && status != 0) return ResponseResult.Failure(IMException(status, ""))
        return rep
    }
}
