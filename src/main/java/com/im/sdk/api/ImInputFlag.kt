/*
 * Sends the input flag for a chat to the IM service's Net, encoding the chat id under chat_id.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.ChannelResponse
import com.im.sdk.IMSdk

private const val PATH = "/imInputFlag"

/** flag: true 输入中，false 停止输入，null 只查询 */
@Keep
data class ImInputFlagRequest(
    @SerializedName("chat_id")
    var chatId: String?,
    var flag: Boolean?
)

object ImInputFlag {
    /**
     * The chatId given here is the value already converted with getAk, not the app chat id.
     */
    suspend fun execute(chatId: String, flag: Boolean?, imContext: IMSdk.IMSDKContext): ResponseResult<ChannelResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, ChannelResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        // The result is returned as is. Unlike the calls that check errCode, any error code in the
        // body is left to the caller.
        return ApiBaseService.post(ImInputFlagRequest(chatId, flag).toJson(), PATH, type, net)
    }
}
