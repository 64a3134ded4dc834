package com.im.sdk

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.sdk.api.Conn
import com.im.sdk.config.IMUiSetting
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.IMGroupInfoChange
import com.im.sdk.id.ChatId
import com.im.sdk.logic.delegate.ChatViewInnerDelegate
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageSendManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.IMConversationViewModel
import com.im.sdk.view.IMFileMessageResourceView
import com.im.sdk.view.IMMediaMessageResourceView
import com.im.sdk.view.IMVoiceMessageResourceView
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.pager_transition.MediaPreviewConfig
import com.im.sdk.view.mediapreview.view.DownloadFileView
import com.im.sdk.view.mediapreview.view.IMPdfPreview
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.selector.Selector
import com.im.sdk.view.selector.SelectorFactory
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IMSdk private constructor(context: Application, ak: String, config: IMConfig) {

    companion object {
        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    class IMSDKContext(
        space: IMContextSpace, userDBQueue: DBQueue<InnerIMDataBase>, shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space, userDBQueue = userDBQueue, shareDBQueue = shareDBQueue
    ) {

        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_connection_info_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_connection_info_time"] as? Long
        }
    }

    private val context: Application
    private var ak: String
    private var config: IMConfig
    private var imDelegate: IMDelegate? = null
    private var imContext: IMSDKContext
    private var mOss: OSS? = null
    private var imUiSetting: IMUiSetting
    private val scope: CoroutineScope

    /**
     *  获取Ws的链接状态
     */
    fun getNetStatus(failed: () -> Unit, success: () -> Unit) {
        scope.launch { when (Conn.execute(getImContext())) { is ResponseResult.Success -> success(); else -> failed() } }
    }

    fun createConversationViewModel(selector: Selector? = null): IMConversationViewModel {
        val st = selector ?: SelectorFactory.allOf()
        return IMConversationViewModel.create(st, imUiSetting, this, imDelegate)
    }

    fun createChatView(aChatId: String, context: Context): ChatView {
        return ChatView.newInstance(context, this).apply {
            createChat(aChatId, ak, object : ChatViewInnerDelegate {
                override fun onGroupNoticeChange(aChatIds: MutableList<String>) {
                    val groupInfoChange = IMGroupInfoChange(
                        aChatIds.toMutableSet(),
                        IMGroupInfoChange.ImGroupInfoChangeType.GROUP_NOTICE_CHANGE
                    )
                    getImDelegate()?.onGroupInfoChange(mutableListOf(groupInfoChange))
                }

                override fun onGroupMemberChange(aChatIds: MutableList<String>) {
                    getImDelegate()?.onGroupMemberChange(aChatIds)
                }
            }, imUiSetting, imDelegate) } }

    fun createMediaResourceMessageView(aChatId: String, context: Context): IMMediaMessageResourceView {
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMMediaMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    fun createVoiceResourceMessageView(aChatId: String, context: Context): IMVoiceMessageResourceView {
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMVoiceMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    fun createFileResourceMessageView(aChatId: String, context: Context): IMFileMessageResourceView {
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMFileMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    /**
     * 下载文件
     */
    fun createDownloadFileView(context: Context, amid: String, lifecycleOwner: LifecycleOwner, strategy: StrategyVo?): DownloadFileView {
        MediaPreview.getInstance().lifeCycle = lifecycleOwner
        MediaPreview.getInstance().setStrategy(strategy, this.imContext, this.mOss)
        return DownloadFileView.newInstance(
            context, amid, this.imContext, this.mOss, this.imDelegate, this.imUiSetting
        ) }

    /**
     * 预览pdf文件
     */
    fun createPdfPreview(context: Context, amid: String, filePath: String, lifecycleOwner: LifecycleOwner, strategy: StrategyVo?): IMPdfPreview {
        MediaPreview.getInstance().lifeCycle = lifecycleOwner
        MediaPreview.getInstance().setStrategy(strategy, this.imContext, this.mOss)
        return IMPdfPreview.newInstance(
            context, amid, filePath, this.mOss, ak, this.imContext, this.imDelegate
        ) }

    /**
     * 预览图片视频
     */
    fun createMediaPreview(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        strategy: StrategyVo?,
        config: MediaPreviewConfig.() -> Unit = {}
    ): PagerTransitionView {
        MediaPreview.getInstance().mediaPreviewConfig.config()
        MediaPreview.getInstance().lifeCycle = lifecycleOwner
        MediaPreview.getInstance().setStrategy(strategy, imContext, mOss)
        if (MediaPreview.getInstance().getTransitionView() == null) {
            MediaPreview.getInstance().mediaPreviewConfig.openAnimation = false }
        strategy?.isShowReverse?.apply {
            MediaPreview.getInstance().mediaPreviewConfig.showReverse = this }
        return PagerTransitionView.newInstance(context, this.mOss, this.imContext, this.imDelegate, IMSdkCreateMediaPreviewClosure3) }

    fun sendRedPacketMessage(
        aChatId: String,
        amid: String,
        amount: Long?,
        coinName: String?,
        coinId: String?,
        outTradeNo: String?,
        fromUid: String,
        bless: String = ""
    ) {
        globalIO {
            val shareUserId = getImContext().getShareUserId()
            if (shareUserId.isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(
                            code = MessageSendError.TOKEN_EXPIRE.ordinal,
                        )
                    )
                )
                return@globalIO
            }

            IMMessageSendManager.getInstance().sendRedPacketMessage(
                aChatId, amid, amount, coinName, coinId, outTradeNo, fromUid, bless, getImContext()
            )
        }
    }
}
