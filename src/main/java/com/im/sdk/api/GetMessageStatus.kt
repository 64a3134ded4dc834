/*
 * Asks /getMessageStatus for the status of the given message ids and returns a failure when the
 * reply carries a nonzero errCode, otherwise the reply value.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.ResponseResult.Failure
import com.im.common.net.ResponseResult.Success
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

internal object GetMessageStatus {
    private const val API = "/getMessageStatus"

    suspend fun execute(mids: List<String>, imContext: IMSdk.IMSDKContext): ResponseResult<MessageStatusResponse> {
        // Wraps the id list in a request object whose JSON form becomes the post body.
        val req = GetMessageStatusRequest(mids)
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java, MessageStatusResponse::class.java,
            MessageStatusItem::class.java
        )
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<MessageStatusResponse>(req.toJson().toString(), API, type, net)
        if (rep is Success) {
            // A null or 0 errCode yields a new Success with the same value, and any other code,
            // such as 3, becomes Failure(IMException(3, "")); a non-Success result falls through
            // to the last return.
            return if (rep.value?.errCode != null && rep.value?.errCode != 0) {
                Failure(IMException (rep.value?.errCode,""))
            } else {
                Success(rep.value)
            }
        }
        return rep
    }
}
