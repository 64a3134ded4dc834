/*
 * Builds a send request from a local message entity and posts it to the IM service's Net. Both
 * transport failures and non-zero body error codes come back as an IMException whose mExtra is a
 * SendMessageResult with the chat and message ids. On success the server's sequence, when present,
 * is written into the entity.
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
import com.im.sdk.db.model.IMMessageEntity

/**
 * 发送消息，失败时 mExtra 带上 SendMessageResult(aChatId, amid)
 */
internal object SendMessage {
    private const val API = "/sendMessage"

    suspend fun send(entity: IMMessageEntity, imContext: IMSdk.IMSDKContext): ResponseResult<SendMessageResponse> {
        // A null sendTime becomes the current time, but only in the request. The entity keeps its
        // null value.
        val req = SendMessageRequest(entity.mid, entity.amid, entity.aChatId, entity.chatId, entity.content, entity.type,
            entity.extra, entity.sendTime ?: System.currentTimeMillis())
        val type = GsonUtils.getType(BaseResponseEntity::class.java, SendMessageResponse::class.java)
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<SendMessageResponse>(req.toJson().toString(), API, type, net)
        // Built before the checks, so both failure paths carry the same ids.
        val extra = SendMessageResult(entity.aChatId, entity.amid)
        // Rewraps the failure so it can carry extra. The code and message are copied over, but the
        // original exception object is not kept.
        if (rep is ResponseResult.Failure) return ResponseResult.Failure(IMException(rep.throwable?.code, rep.throwable?.message, extra))
        val code = (rep as ResponseResult.Success).value?.errorCode
        // A null code counts as success.
        if (code != null && code != 0) return ResponseResult.Failure(IMException(code, rep.value?.errorMsg, extra))
        // 服务端给的序号随发送状态一起存下
        entity.sequence = rep.value?.sequence ?: entity.sequence
        // The entity was changed in place, so the caller sees the new sequence after this returns.
        return rep
    }
}
