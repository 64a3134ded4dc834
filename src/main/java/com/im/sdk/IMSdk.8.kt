package com.im.sdk

import android.app.Application
import com.blankj.utilcode.util.FileUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.utils.hash.MD5
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMMessageSendManager
import java.io.File

class IMSdk private constructor(
    private val context: Application,
    internal var ak: String,
    private var config: IMConfig
) {

    companion object {

        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    /**
     * im sdk context
     * */
    internal val imContext by lazy {
        IMSDKContext(
            space = IMContextSpace(context),
            userDBQueue = DBQueue(
                creator = { id ->
                    InnerIMDataBase.init(context, id, config.isDebug)
                }),
            shareDBQueue = DBQueue(
                creator = {
                    InnerIMShareDataBase.init(context, config.isDebug)
                }
            )
        )
    }

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue
    ) {

        /**
         * 记录最后一次请求用户连接的时间
         * */
        fun setUserConnRequestTime(time: Long) {
            space.cache.set(key = "request_user_conn_time", value = time)
        }

        /**
         * 获取最后一次请求用户连接的时间
         * */
        fun getUserConnRequestTime(): Long? {
            val data: Long? = space.cache.get(key = "request_user_conn_time") as? Long
            return data
        }
    }

    fun sendVideoMessage(
        path: String,
        duration: Long,
        aChatId: String,
        amid: String
    ): Int {
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            if (!FileUtils.isFileExists(path)) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.FILE_NOT_EXIST.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            val chatId = ChatId.create(aChatId, ak)
            val result = IMMessageManager.getInstance().sendVideoMessage(
                path,
                duration,
                chatId = chatId,
                aChatId = aChatId,
                amid = amid,
                oss = this@IMSdk.mOss,
                imContext = this@IMSdk.imContext,
                uiSetting = this@IMSdk.imUiSetting
            )
            //处理发送结果
            handleSendMessageError(result)
        }
        return 0
    }

    /**
     * 发送语音消息
     * */
    fun sendVoiceMessage(
        size: Long,
        file: File,
        aChatId: String,
        amid: String
    ) {
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            if (!FileUtils.isFileExists(file)) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.FILE_NOT_EXIST.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            val chatId = ChatId.create(aChatId, ak)
            val result = IMMessageManager.getInstance().sendVoiceMessage(
                file.absolutePath,
                size = size,
                chatId = chatId,
                aChatId = aChatId,
                amid = amid,
                oss = this@IMSdk.mOss,
                imContext = this@IMSdk.imContext
            )
            //处理发送结果
            handleSendMessageError(result)
        }
    }

    /**
     * 发送转发消息
     * */
    fun sendForwardListMessage(
        aChatId: String,
        seed: String,
        forwardAMids: List<String>
    ) {
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            if (forwardAMids.size > 1) {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
            } else {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            }
            val result = mutableListOf<ResponseResult<*>>()
            for (amid in forwardAMids) {
                if (amid.isNullOrEmpty()) {
                    continue
                }
                //amid + aChatId + seed 做md5
                val newAmid = MD5.create(amid + aChatId + seed)
                val forwardMid = MessageId.create(amid, ak)
                val manager = IMMessageSendManager.getInstance()
                val response =
                    manager.sendForwardMessage(aChatId, newAmid, forwardMid, imContext = imContext)
                result.add(response)
            }

            //同一错误码只处理一次
            val distinct =
                result.filterIsInstance<ResponseResult.Failure>().toMutableList()
                    .associateBy { it.throwable?.code ?: 0 }
            distinct.forEach { (_, value) ->
                handleSendMessageError(value)
            }
        }
    }
}
