package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.id.ChatId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMChatMessageSearchLogic
import com.im.sdk.logic.manager.IMGlobalSearchMessagesLogic
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.vo.IMMessageSearchResult
import java.util.Comparator

class IMSdk private constructor(
    private val context: Application,
    internal val ak: String,
    val config: IMConfig,
) {

    private fun initialize() {
    }

    private val imContext: IMSDKContext by lazy {
        IMSDKContext(
            IMContextSpace(context),
            DBQueue(config.sdkPreStrategy),
            DBQueue(config.sdkPreStrategy)
        )
    }

    private val sr: SR = SR()
    private val txUserConnectionTool: TxUserConnectionTool = TxUserConnectionTool()
    private val txNoticeConnectionTool: TxNoticeConnectionTool = TxNoticeConnectionTool()

    /**
     * 回调
     */
    internal var imDelegate: IMDelegate? = null
    private var wsMessageId = 0L
    internal fun getIncrementWsMessageIdFn() = { ++wsMessageId }

    interface IMDelegate {
        fun onError(errno: Int)
    }

    companion object {
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    private fun getAk(): String = getAk(imContext)

    /**
     * 注册回调
     */
    fun bindDelegate(imDelegate: IMDelegate) {
        this.imDelegate = imDelegate
        txNoticeConnectionTool.setImDelegate(imDelegate)
    }

    /**
     * 删除用户相关信息
     */
    fun removeUserInfo() {
        //TODO
    }

    internal fun getImContext(): IMSDKContext {
        return imContext
    }

    //共享数据库
    private fun getImShareDataBase(): InnerIMShareDataBase {
        return imContext.getShareDatabase()
    }

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>,
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue
    ) {
        /**
         * 设置用户connection请求
         */
        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long
        }
    }

    interface ImSearchDelegate<T> {
        fun onError()
        fun progress(index: Int, data: MutableList<T>)
        fun onFinish()
    }

    /**
     * 搜索单个会话消息内容
     */
    fun searchMessagesInChat(
        aChatId: String,
        keywords: String,
        index: Int,
        comparator: Comparator<ChatMessageContentDto>? = null,
        callback: ImSearchDelegate<ChatMessageContentDto>,
    ) {
        globalIO {
            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val currentChatId = ChatId.create(aChatId, ak)
            val chatSearchLogic = IMChatMessageSearchLogic.createSearchMessageInChat(
                chatId = currentChatId,
                imContext = imContext
            )
            chatSearchLogic.search(keywords, index, comparator, callback)
        }
    }

    /**
     * 搜索消息内容
     * @param keywords 关键词
     * @param index 页表下标
     * @param limit 查询的数据条数
     */
    fun searchMessages(
        keywords: String,
        index: Int,
        limit: Int? = null,
        comparator: Comparator<IMMessageSearchResult>? = null,
        callback: ImSearchDelegate<IMMessageSearchResult>,
    ) {
        globalIO {

            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                this@IMSdk.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            if (limit == null) {
                val globalMessageSearchLogic = IMGlobalSearchMessagesLogic.create(imContext = imContext)
                globalMessageSearchLogic.searchMessages(keywords, index, comparator, callback)
            } else {
                val globalMessageSearchLogic = IMGlobalSearchMessagesLogic.create(limit, imContext = imContext)
                globalMessageSearchLogic.searchMessages(keywords, index, limit, comparator, callback)
            }
        }
    }

    /**
     * 关闭卡片消息
     * @param amid 消息id
     * @param buttonIds 按钮ID
     */
    fun disableCardMessage(amid: String, buttonIds: MutableList<String> = mutableListOf()) {
        globalIO {
            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val messageManager = IMMessageManager.getInstance()
            messageManager.disableCardMessage(amid, buttonIds, imContext)
        }
    }

    /**
     * 退群
     *  @param aChatId 会话ID
     *  @param aUid 用户ID
     */
    fun quitGroup(aChatId: String?, aUid: String?) {
        globalIO {
            val myId = getShareUserId(imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val currentChatId = ChatId.create(aChatId ?: "", getAk(imContext))
            val groupMemberManager = IMGroupMemberManager.getInstance1()
            groupMemberManager.deleteGroupMembers(currentChatId, mutableListOf(aUid ?: ""), imContext)
        }
    }
}
