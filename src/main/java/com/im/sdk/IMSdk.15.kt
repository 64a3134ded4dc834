package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.utils.IMLogUtils
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.api.SendMessageResult
import com.im.sdk.config.Config
import com.im.sdk.config.IMSdkError
import com.im.sdk.config.IMUiSetting
import com.im.sdk.config.LoginError
import com.im.sdk.config.MessageSendError
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.cache.saveMapIconUrl
import com.im.sdk.db.cache.saveMapKey
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.dto.IMGroupInfoChange
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.logic.IMLoginLogic
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.vo.IMReceiveMessageInfo
import com.im.sdk.push.IMPushHandleManager
import com.im.sdk.view.status.IMSdkInitStatus
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class IMSdk private constructor(
    private val context: Application, private var ak: String, private var config: IMConfig
) {
    private var imDelegate: IMDelegate? = null
    private var imContext: IMSDKContext

    private var mMapKey: String

    @Volatile
    private var status: IMSdkInitStatus
    private var imUiSetting = IMUiSetting.getUiSetting()
    private val scope: CoroutineScope

    private val mChatMessageFlow = MutableStateFlow<Pair<AChatId, List<IMMessageVo>>>(
        Pair(
            "", listOf()
        )
    )
    private var mChatMessagePair: Pair<AChatId, MutableStateFlow<Pair<AChatId, List<IMMessageVo>>>> = Pair("", mChatMessageFlow)
    internal var rexMessageBlock: ((String, String, String) -> Unit)? = null

    interface ImSearchDelegate<T> {
        fun progress(index: Int, data: List<T>)

        fun onFinish()

        fun onError()
    }

    abstract class IMDelegateImpl : IMDelegate {
        override fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>) {}
        override fun onReceiveCmd(data: String) {}

        override fun onGroupMemberChange(aChatIds: List<AChatId>) {}

        override fun onGroupInfoChange(list: List<IMGroupInfoChange>) {}

        override fun onSendMessageFailed(amid: String, aChatId: AChatId, error: MessageSendError) {}

        override fun onWebSocketReceive(
            content: String,
            aChatId: AChatId,
            remoteTitle: String?,
            remoteBody: String?
        ) {
        }

        override fun onSyncStateChange(status: IMReceiveMessageStatus) {}

        override fun onHideConversation(aChatIds: List<String>): List<String> {
            return mutableListOf()
        }

        override fun onError(code: String) {}
    }

    interface IMDelegate {
        fun authCodeExpire(auid: AUid, code: LoginError)
        fun onShowUserinfo(datas: List<IMShowUserinfo>)
        fun onShowConversationInfo(aChatIds: List<String>)
        fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>)
        fun onConversationDeleted(aChatId: String)
        fun onSyncStateChange(status: IMReceiveMessageStatus)
        fun onWebSocketReceive(content: String, aChatId: String, remoteTitle: String?, remoteBody: String?)

        /**
         * 内部数据变化（服务显性的数据其实是接口的data和cmd）
         */
        fun onReceiveCmd(data: String)
        fun onGroupMemberChange(aChatIds: List<AChatId>)
        fun onGroupInfoChange(list: List<IMGroupInfoChange>)
        fun onSendMessageFailed(amid: String, aChatId: AChatId, error: MessageSendError)
        fun onHideConversation(aChatIds: List<String>): List<AChatId>
        fun onError(code: String)
    }

    internal fun setRexMessagesBlock(regexMessageBlock: ((String, String, String) -> Unit)? = null) {
        rexMessageBlock = regexMessageBlock
    }

    /**
     * 普通消息 聊天详情.....
     */
    internal fun loadChatMessage(chatId: String?) {
        if (chatId.isNullOrEmpty()) {
            return
        }
        mChatMessagePair = Pair(chatId, mChatMessageFlow)
        scope.launch(Dispatchers.IO, block = IMSdkLoadChatMessageClosure(chatId, this))
    }

    /**
     * 资源
     */
    fun setMapKey(key: String, iconUrl: String) {
        mMapKey = key
        saveMapKey(key)
        saveMapIconUrl(iconUrl)
    }

    fun setImUiSetting(setting: IMUiSetting) {
        imUiSetting = setting
    }


    internal fun getImDelegate(): IMDelegate? = imDelegate
    internal fun getMapKey(): String = mMapKey
    internal fun getImUiSetting(): IMUiSetting = imUiSetting
    internal fun getImContext(): IMSDKContext = imContext
    // 获取聊天详情消息流
    internal fun getChatMessageFlow() = mChatMessagePair

    fun setDelegate(delegate: IMDelegate) {
        imDelegate = delegate
    }

    /**
     * 登出
     */
    suspend fun loginOut() {
        val uid = getShareUserId(imContext)
        IMLogUtils.getInstance().w("IMSDK",
            "loginOut ========== uid: $uid ====== ${Throwable("").stackTraceToString()}", true)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.getValue())
            return
        }
        IMLoginLogic.getInstance().logoutApi(imContext)
        IMLoginLogic.getInstance().logout(this)
    }


    /**
     * 获取消息详情
     */
    suspend fun getMessageContents(
        aChatId: AChatId, amids: List<AMid>?
    ): List<ChatMessageContentDto>? {
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.getValue())
            return null
        }

        return IMMessageManager.getInstance()
            .getMessageContents(aChatId, amids?.toMutableSet(), imDelegate, imContext)
    }

    /**
     * 设置默认ak
     */
    fun setDefaultAk(ak: String) {
        Config.DEFAULT_AK = ak
    }

    /**
     * 传递数据
     */
    fun transferData(
        content: String, remoteTitle: String?, remoteBody: String?, aChatId: String? = null
    ) {
        globalIO {
            val uid = getShareUserId(getImContext())
            if (uid.isEmpty()) {
                getImDelegate()?.onError(IMSdkError.TOKEN_EXPIRE.getValue())
                return@globalIO
            }
            IMPushHandleManager.handlePush(content, this@IMSdk, aChatId, remoteTitle, remoteBody)
        }
    }

    internal fun handleSendMessageError(result: ResponseResult<SendMessageResponse?>) {
        if (result is ResponseResult.Failure) {
            val extra = result.throwable?.mExtra as? SendMessageResult
            val aChatId = extra?.aChatId ?: ""
            val amid = extra?.amid ?: ""
            val error = when (result.throwable?.code) {
                MessageSendError.TOKEN_EXPIRE.ordinal -> MessageSendError.TOKEN_EXPIRE
                MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal -> MessageSendError.IMAGE_EXCEED_LIMIT_SIZE
                MessageSendError.FILE_NOT_EXIST.ordinal -> MessageSendError.FILE_NOT_EXIST
                else -> {
                    MessageSendError.UNKNOWN
                }
            }
            imDelegate?.onSendMessageFailed(amid, aChatId, error)
        }
    }


    interface CreateChatDelegate {
        fun onSucc()
        fun onError(code: Int?, errorMsg: String?)
    }

    companion object {
        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue
    ) {
        fun setUserConnRequestTime(time: Long) {
            getSpace().getCache()["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime() = getSpace().getCache()["request_user_connection_info_time"] as? Long
    }

}
