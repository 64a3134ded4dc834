package com.im.sdk

import android.app.Application
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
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
import com.im.sdk.dto.IMImageMessageInfo
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMMessageSendManager

class IMSdk private constructor(private val context: Application, internal val ak: String, config: IMConfig){
    class IMSDKContext internal constructor(space: IMContextSpace, userDBQueue: DBQueue<InnerIMDataBase>, shareDBQueue: DBQueue<InnerIMShareDataBase>) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue
    ) {
        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            val time = space.cache["request_user_conn_time"]
            return time as? Long
        }
    }

    /**
     * 发送图片消息
     * @param aChatId String 会话id
     * @param amid String 消息id
     * @param path String uri地址
     * @param isOrigin Boolean 是否原图发送
     * @return 0
     */
    fun sendImageMessage(aChatId: String, amid: String, path: String, isOrigin: Boolean = false): Int {
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            if (!FileUtils.isFileExists(path)) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.FILE_NOT_EXIST.ordinal)))
                return@globalIO
            }
            val size = FileUtils.getLength(path)
            if (size >= imUiSetting.fileMessageCheckSize.imageMessageMaxSize) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal)))
                return@globalIO
            }
            if (size <= 0) {
                ToastUtils.showShort(R.string.ass_empty)
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            val realChatId = ChatId.create(aChatId, ak)
            val result =  IMMessageManager.getInstance().sendImageMessage(
                aChatId,
                amid,
                path,
                realChatId,
                if (isOrigin) 1 else 0,
                mOss,
                imContext
            )
            handleSendMessageError(result)
        }
        return 0
    }

    /**
     * 发送图片列表消息
     * @param aChatId String 会话id
     * @param imageList List<IMImageMessageInfo> 图片列表
     * @return 0
     */
    fun sendImageListMessage(aChatId: String, imageList: List<IMImageMessageInfo>): Int {
        globalIO(IMSdkSendImageListMessageClosure(imageList, this, aChatId))
        return 0
    }

    /**
     * 发送转发消息
     * @param aChatId String 会话id
     * @param amid String 消息id
     * @param forwardAMid String? 原始消息id
     */
    fun sendForwardMessage(aChatId: String, amid: String, forwardAMid: String?) {
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            if (forwardAMid.isNullOrEmpty()) {
                return@globalIO
            }
            val realForwardMid = MessageId.create(forwardAMid, ak)
            val result = IMMessageSendManager.getInstance1().sendForwardMessage(aChatId, amid, realForwardMid, imContext)
            handleSendMessageError(result)
        }
    }

    companion object {
        @JvmStatic
        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk = IMSdk(context, ak, config)
    }
}
