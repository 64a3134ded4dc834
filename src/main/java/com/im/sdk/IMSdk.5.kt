package com.im.sdk

import android.app.Application
import android.text.TextUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.config.IMSdkError
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.dto.IMConversationAvatarInfo
import com.im.sdk.dto.IMConversationInfo
import com.im.sdk.dto.IMConversationNameInfo
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.AtMessagePartModel
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMMessageManager

class IMSdk private constructor(
    private val context: Application,
    internal val ak: String,
    private val config: IMConfig
) {
    companion object {
        @JvmStatic
        @JvmName("getInstance")
        fun getInstance(
            context: Application,
            ak: String,
            config: IMConfig
        ): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    // region 外部通信

    class IMSDKContext(space: IMContextSpace, userDBQueue: DBQueue<InnerIMDataBase>, shareDBQueue: DBQueue<InnerIMShareDataBase>) :
        IMContext<InnerIMDataBase, InnerIMShareDataBase>(space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue) {
        fun setUserConnRequestTime(time: Long){
            space.cache["request_user_conn_time"] = time
        }
        fun getUserConnRequestTime(): Long?{
            kotlin.runCatching {
                return space.cache["request_user_connection_info_time"] as Long
            }
            return null
        }


    }

    /**
     * 设置会话头像和标题
     * @param conversationInfos 需要设置的会话的信息
     */
    fun setConversationInfo(conversationInfos: List<IMConversationInfo>) {
        globalIO {
            if (getShareUserId(imContext).isNullOrEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val newConversationFullInfo = arrayListOf<IMConversationInfo>()
            val newConversationNameInfo = arrayListOf<IMConversationNameInfo>()
            val newConversationAvatarInfo = arrayListOf<IMConversationAvatarInfo>()
            conversationInfos.forEach { conversationInfo ->
                val apiChatId = conversationInfo.aChatId
                val name = conversationInfo.item.name
                val avatarInfo = conversationInfo.item.avatarInfo
                if (avatarInfo?.isAvailable == true && !TextUtils.isEmpty(name)) {

                    newConversationFullInfo.add(conversationInfo)
                } else {
                    avatarInfo?.takeIf {  it.isAvailable }?.let {
                        newConversationAvatarInfo.add(IMConversationAvatarInfo(apiChatId, it))
                    }

                    if (name.isNullOrEmpty().not()) {
                        newConversationNameInfo.add(IMConversationNameInfo(apiChatId, name ?: ""))
                    }

                }
            }

            IMConversationManager.insertOrUpdateConversationName(newConversationNameInfo,imContext)
            IMConversationManager.insertOrUpdateConversationAvatar(newConversationAvatarInfo,imContext,mOss)
            IMConversationManager.insertOrUpdateConversationInfo(newConversationFullInfo, ak, imContext, mOss)
        }
    }

    /**
     * 发送@消息
     * @param aChatId 需要发送的群聊
     * @param amid 客户端消息id，可以唯一确认一条消息
     * @param contentParts @的消息内容
     * @param quoteAmids 引用的消息amid列表
     * @return 始终返回 0，发送在后台进行
     */
    fun sendAtMessage(
        aChatId: String,
        amid: String,
        contentParts: List<AtMessagePartModel>,
        quoteAmids: List<String>? = null
    ): Int {
        globalIO {
            if (getShareUserId(imContext).isNullOrEmpty()) {
                val error = ResponseResult.Failure(
                    IMException(
                        MessageSendError.TOKEN_EXPIRE.ordinal
                    )
                )
                handleSendMessageError(error)
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())

            val result = IMMessageManager.getInstance()
                .sendAtMessage(ChatId.create(aChatId, getAk(imContext)), aChatId, amid, quoteAmids, contentParts, imContext)
            handleSendMessageError(result)
        }

        return 0
    }

    /**
     * 发送文字消息
     * @param aChatId 需要发送的群聊
     * @param amid 客户端消息id，可以唯一确认一条消息
     * @param content 发送的文本内容
     * @param quoteAmids 引用的消息amid列表
     * @return 始终返回 0，发送在后台进行
     */
    fun sendTextMessage(
        aChatId: String,
        amid: String,
        content: String,
        quoteAmids: List<String>? = null
    ): Int {
        globalIO {
            if (getShareUserId(imContext).isNullOrEmpty()) {
                val error = ResponseResult.Failure(
                    IMException(
                        MessageSendError.TOKEN_EXPIRE.ordinal
                    )
                )
                handleSendMessageError(error)
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())

            val result = IMMessageManager.getInstance()
                .sendTextMessage(content, ChatId.create(aChatId, ak), aChatId, amid, quoteAmids, imContext)
            handleSendMessageError(result)
        }

        return 0
    }


}

// endregion
