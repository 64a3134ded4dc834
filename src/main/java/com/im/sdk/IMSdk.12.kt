package com.im.sdk

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.blankj.utilcode.util.LanguageUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.sdk.config.IMSdkError
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.content.AtMessagePartModel
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra
import com.im.sdk.logic.manager.IMMessageDraftManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.util.IMLanguageUtil
import com.im.sdk.logic.util.OpCodeUtil
import com.im.sdk.view.vo.IMDraftMessage
import java.util.Locale

class IMSdk private constructor(context: Application, ak: String, config: IMConfig) {

    companion object {
        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk =
            IMSdk(context, ak, config)
    }

    private val context: Application
    internal var ak: String

    internal var imDelegate: IMDelegate? = null

    internal var imContext: IMSDKContext


    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue
    ) {
        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        @JvmName("getUserConnRequestTime")
        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long
        }
    }

    /**
     * 创建草稿@消息
     * @param contentParts：需要构造的文本消息的构成item
     * @param aChatId：聊天id
     * @param amid原始消息的amid
     * @param quoteAmids 引用消息的amid列表
     */
    fun setAtDraftMessage(
        contentParts: List<AtMessagePartModel>,
        aChatId: String,
        amid: String,
        quoteAmids: List<String>? = null
    ) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak)

            // 构建消息体content
            val content = IMAtMessageContent()
            val contentItems = mutableListOf<AtMessageContentItem>()
            contentParts.forEach {
                val item = AtMessageContentItem()
                item.type = it.type?.value
                item.value = it.value
                contentItems += item
            }
            content.items = contentItems
            val imMsg = IMMessage.create()
            if (!quoteAmids.isNullOrEmpty()) {
                val mids = quoteAmids.map { MessageId.create(it, ak) }.toMutableList()
                val extra = IMMessageExtra(mids, 2, OpCodeUtil.getOpCodeString(), mids)
                imMsg.extra = extra
            }
            imMsg.content = content
            imMsg.aChatId = aChatId
            imMsg.amid = amid
            imMsg.mid = MessageId.create(amid, ak)
            IMMessageDraftManager.getInstance1()
                .createMessageDraftEntity(imMsg, chatId, aChatId, amid, imContext)
        }
    }

    /**
     * 删除草稿@消息
     * @param aChatId：聊天id
     * @param sendEvent：删除草稿消息后，是否需要通知UI层
     */
    fun delDraftMessage(aChatId: String, sendEvent: Boolean = true) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak)
            IMMessageDraftManager.getInstance1().deleteDraftMessage(chatId, sendEvent, imContext)
        }
    }

    /**
     * 获取草稿@消息
     * @param aChatId：聊天id
     */
    suspend fun getDraftMessage(aChatId: String): IMDraftMessage? {
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return null
        }
        val chatId = ChatId.create(aChatId, ak)
        return IMMessageDraftManager.getInstance1().getDraftMessage(chatId, imContext)
    }

    /**
     * 设置当前语言
     */
    fun setCurrentLanguage(lang: LanguageType, context: Context? = null) {
        IMLanguageUtil.setCurrentLanguage(lang.value)
        val locale: Locale = when (lang) {
            LanguageType.SimplifiedChinese -> Locale.SIMPLIFIED_CHINESE
            LanguageType.English -> Locale.ENGLISH
            LanguageType.TraditionalChinese -> Locale("zh", "HK")
            LanguageType.Indonesia -> Locale("in", "IN")
            LanguageType.Turkish -> Locale("tr", "TR")
            LanguageType.Japanese -> Locale.JAPAN
            LanguageType.Spain -> Locale("es", "ES")
            LanguageType.Portuguese -> Locale("pt", "PT")
            LanguageType.Korean -> Locale.KOREA
            else -> Locale.ENGLISH
        }
        LanguageUtils.updateAppContextLanguage(locale, null)
        context?.let {
            val resources = it.resources
            val dm = resources.displayMetrics
            val config = resources.configuration
            if (Build.VERSION.SDK_INT >= 24) {
                config.setLocale(locale)
                config.setLocales(LocaleList(locale))
                it.createConfigurationContext(config)
            } else if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(locale)
            } else {
                config.locale = locale
            }
            resources.updateConfiguration(config, dm)
            LanguageUtils.attachBaseContext(it.createConfigurationContext(config))
        }
    }

    fun disableMessage(amid: String) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMMessageManager.getInstance().disableMessage(amid, imContext)
        }
    }


}
