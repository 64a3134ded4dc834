package com.im.sdk

import android.app.Application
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
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.IMMomentInfo
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra
import com.im.sdk.logic.manager.IMMessageDraftManager
import com.im.sdk.logic.manager.IMMessageSendManager
import com.im.sdk.logic.util.OpCodeUtil

class IMSdk private constructor(private val context: Application, internal val ak: String, private val config: IMConfig) {

    private val wssURL: String = config.wss

    internal val imContext = IMSDKContext(
        space = IMContextSpace(),
        InnerIMDataBase.getDataBaseQueue(context),
        InnerIMShareDataBase.getDataBaseQueue(context)
    )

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
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue) {

        // Time of the last user connection request, kept in the space cache
        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long
        }
    }

    fun setCacheSpace(cacheSpace: MutableMap<String, Any?>) {
        imContext.space.setCache(cacheSpace)
    }

    /**
     * 输入中通道
     * 三种取值: true：表示输入中 false:表示输入中停止(关闭输入中) null:主动查询输入中的人员
     */
    fun imInputFlag(aChatId: String, flag: Boolean?, inputFunc: (ChannelResponse?) -> Unit) {
        IMInputManager.instance.imInputFlag(aChatId, flag, imContext, inputFunc)
    }

    /**
     * read
     * @param aChatId
     * @param mids
     */
    fun imRead(aChatId: String, mids: List<MessageId>) {
        IMReadManager.instance.imRead(aChatId, mids, false, imContext)
    }

    /**
     * 禁发视频语音通话
     */
    fun banVideoAudioCalls(enbaleBanVideoAudioCalls: Boolean) {
        //todo
    }

    fun sendLocationMessage(aChatId: String, amid: String, addr: String?, desc: String?, lat: String?, lon: String?, zoom: Float?) {
        globalIO{
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendLocationMessage(aChatId, amid, addr, desc, lat, lon, zoom, imContext)
        }
    }

    fun sendVirtualCurrencyTransferMessage(aChatId: String, amid: String, id: String?  = "", amount: Long?,  coinName: String?, coinId: String?, coinDecimal: Int?, outTradeNo: String?) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendVirtualCurrencyTransferMessage(aChatId, amid, id, amount, coinName, coinId, coinDecimal, outTradeNo, imContext)
        }
    }

    fun sendMomentMessage(aChatId: String, amid: String, momentInfo: IMMomentInfo) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendMomentMessage(aChatId, amid, momentInfo, imContext)
        }
    }

    //存草稿
    fun setNormalDraftMessage(text: String, aChatId: String, amid: String, quoteAmids: List<String>? = null) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                this.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, this@IMSdk.ak)
            //文本消息
            val textContent = IMTextMessageContent(text)

            val message = IMMessage.create()
            if (quoteAmids?.isNotEmpty() == true) {
                val mids: MutableList<MessageId> = quoteAmids.map { innerAmid ->
                    MessageId.create(innerAmid, this@IMSdk.ak)
                }.toMutableList()
                message.extra = IMMessageExtra(mids, 2, OpCodeUtil.getOpCodeString(), mids)
            }
            message.content = textContent
            message.aChatId = aChatId
            message.amid = amid
            message.mid = MessageId.create(amid, this@IMSdk.ak)

            IMMessageDraftManager.getInstance().createMessageDraftEntity(message, chatId, aChatId, amid, imContext)
        }
    }

    fun setAtDraftMessage() {
        //todo 存@草稿
    }

    interface IMDelegate {
        /**
         * 错误
         * @param error 错误码
         */
        fun onError(error: IMError)

        /**
         * 鉴权失败通知
         */
        fun onAuthError()

        /**
         * 下线通知
         */
        fun onOffline()

        /**
         * 被踢（仅多端模式下会收到）
         */
        fun onBeKick()

        /**
         * 前后台变量
         *  note ：在线模式，后台推送不要关闭，流量相关
         *  每次冷启动默认为前台
         */
        fun onBackgroundOrForeground(isBackground: Boolean)

        //返回首页，刷首页的BadgeCount
        fun receiveMessage(amidList: MutableList<String>)

        //返回首页，刷首页的Badge，确定所有已读
        fun haveReadAction()
    }

    fun handleSendMessageError(result : ResponseResult<SendMessageResponse>) {
        val error = result.getError()
        this.imDelegate?.onError(error)
    }
}
