package com.im.sdk

import android.app.Application
import com.blankj.utilcode.util.ThreadUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.ChatConversationDto
import com.im.sdk.id.ChatId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMChatManager
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMMessageManager

class IMSdk private constructor(
    private val context: Application, ak: String, config: IMConfig
) {

    companion object {

        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    internal var imDelegate: IMDelegate? = null

    internal var imContext: IMSDKContext

    // Leaves the group locally: drops the member, clears the conversation and deletes its messages.
    fun quitGroupDeleteMessage(aChatId: String?, aUid: String?) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId ?: "", ak = getAk(imContext))
            IMGroupMemberManager.getInstance1().deleteGroupMembers(
                chatId,
                mutableListOf(aUid ?: ""),
                imContext = imContext
            )

            IMConversationManager.clearConversationByChatIds(chatId, imContext = imContext)
            IMMessageManager.getInstance()
                .deleteMessagesChatId(chatId, mOss, imContext)
        }
    }

    fun deleteAllMessages(aChatId: String) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak = getAk(imContext))
            IMMessageManager.getInstance()
                .deleteMyMessagesByChatId(chatId, mOss, imContext)
        }
    }

    fun retractMyMessages(aChatId: String) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak = getAk(imContext))
            IMMessageManager.getInstance()
                .retractMyMessagesByChatId(chatId, mOss, imContext)
        }
    }

    fun createChat(
        aChatId: String,
        chatName: String,
        auids: List<String>,
        delegate: CreateChatDelegate?
    ) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            when (val result =
                IMChatManager.getInstance1().createChat(aChatId, chatName, auids, imContext)) {
                is ResponseResult.Success -> {
                    ThreadUtils.runOnUiThread {
                        delegate?.onSucc()
                    }
                }

                is ResponseResult.Failure -> {
                    ThreadUtils.runOnUiThread {
                        delegate?.onError(result.throwable?.code, result.throwable?.message)
                    }
                }
            }
        }
    }

    suspend fun getConversations(aChatIds: List<String>?): List<ChatConversationDto> {
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return emptyList()
        }
        return IMConversationManager.getChatConversations(aChatIds, imContext)
    }

    interface CreateChatDelegate {
        fun onSucc()

        fun onError(code: Int?, errorMsg: String?)
    }

    class IMSDKContext(
        space: IMContextSpace, userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) :
        IMContext<InnerIMDataBase, InnerIMShareDataBase>(
            spaceParams = space,
            userDBQueue = userDBQueue,
            shareDBQueue = shareDBQueue
        ) {

        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long
        }
    }
}
