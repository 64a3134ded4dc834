package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.id.MessageId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageSendManager
import com.im.sdk.view.vo.ImForwardMidVo

class IMSdk private constructor(context: Application, internal var ak: String, config: IMConfig) {
    private val context: Application = context

    companion object {
        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk = IMSdk(context, ak, config)
    }

    internal class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>,
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue) {
        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long
        }
    }

    /**
     * 转发列表消息
     * @param imForwardMidVoList 需要转发的消息列表
     */
    fun sendForwardListMessage(
        aChatId: String,
        imForwardMidVoList: List<ImForwardMidVo>,
    ) = globalIO {
        imContext.getShareUserId().takeIf { it.isEmpty() }?.let {
            handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
            return@globalIO
        }
        if (imForwardMidVoList.size > 1) {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
        } else {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
        }

        val resultList: MutableList<ResponseResult<SendMessageResponse>> = mutableListOf()
        for (imForwardMidVo in imForwardMidVoList) {
            val forwardAmid = imForwardMidVo.forwardAmid
            if (forwardAmid.isNotEmpty()) {
                val forwardMid = MessageId.create(forwardAmid, ak)
                val result = IMMessageSendManager.getInstance().sendForwardMessage(
                    aChatId,
                    imForwardMidVo.newAmid,
                    forwardMid,
                    imContext
                )
                resultList.add(result)
            }
        }
        val failureResultList = resultList.filterIsInstance<ResponseResult.Failure>().toMutableList()
        val failureResultListMap = failureResultList.associateBy { it.throwable?.code ?: 0 }
        for (failureResult in failureResultListMap.values) {
            handleSendMessageError(failureResult)
        }
    }


    /**
     * 转发列表消息
     * @param imForwardMidVoList 需要转发的消息列表
     * @param failed 失败回调 返回失败的消息Amid列表 和失败原因
     * @param success 成功回调
     */
    fun sendForwardListMessage(
        aChatId: String,
        imForwardMidVoList: List<ImForwardMidVo>,
        failed: (List<String>, Int) -> Unit,
        success: () -> Unit
    ) = globalIO {
        imContext.getShareUserId().takeIf { it.isEmpty() }?.let {
            handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
            return@globalIO
        }
        if (imForwardMidVoList.size > 1) {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
        } else {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
        }

        val resultList: MutableList<ResponseResult<SendMessageResponse>> = mutableListOf()
        for (imForwardMidVo in imForwardMidVoList) {
            val forwardAmid = imForwardMidVo.forwardAmid
            if (forwardAmid.isNotEmpty()) {
                val forwardMid = MessageId.create(forwardAmid, ak)
                val result = IMMessageSendManager.getInstance().sendForwardMessage(
                    aChatId,
                    imForwardMidVo.newAmid,
                    forwardMid,
                    imContext
                )
                resultList.add(result)
            }
        }
        val failureResultList = resultList.filterIsInstance<ResponseResult.Failure>().toMutableList()
        val failureResultListMap: MutableMap<Int, MutableList<String>> = mutableMapOf()

        failureResultList.forEach { failureResult ->
            val code = failureResult.throwable?.code
            val amid = failureResult.throwable?.mExtra
            if(amid is String && code != null){
                failureResultListMap.getOrPut(code) { mutableListOf() }.add(amid)
            }
        }

        failureResultListMap.forEach {
            failed(it.value, it.key)
        }
        if (failureResultList.isEmpty()) {
            success()
        }
    }
}
