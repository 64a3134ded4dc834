/*
 * Holds a template message (content tag 18) whose text is built from dynamic parameters. decode
 * fills the fields from a JSON payload. getTextContent then asks IMTemplateManager for the
 * template text and replaces its "@{…}" placeholders with those fields. digest returns an empty
 * string, so readable text for this type comes only from getTextContent.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMTemplateManager
import com.im.sdk.view.time.IMMeetingTimeUtil
import kotlinx.android.parcel.Parcelize

/**
 * 模板消息类型,增加动态参数
 * temId：模板id
 *
 * */
@IMContentTag(type = 18)
@Keep
@Parcelize
class IMUidTextMessageContent(
    //消息操作者id
    var operator: String? = null,
    var target: List<String>? = null,
    //模板id
    var temId: String? = null,
    //通话时长
    var duration: Long? = 0,
    //旧的群名称
    var oldName: String? = null,
    //新的群名称
    var newName: String? = null
) : IMMessageContent(), Parcelable {

    override fun decode(payload: String?) {
        // A null payload or a parse failure leaves content null. Every field below then becomes
        // null, including duration, which replaces its default of 0.
        val content: IMUidTextMessageContent? = try {
            Gson().fromJson(payload, IMUidTextMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        operator = content?.operator
        target = content?.target
        temId = content?.temId
        duration = content?.duration
        oldName = content?.oldName
        newName = content?.newName
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return ""
    }

    /**
    * 获取模版消息内容
    * */
    internal suspend fun getTextContent(
        chatId: String?,
        imContext: IMSdk.IMSDKContext,
        delegate: IMSdk.IMDelegate? = null,
        uiSetting: IMUiSetting = IMUiSetting()
    ): String? {
        // A local file-too-large message skips the template lookup. It formats the configured
        // limit with an "M" suffix, so a limit of 100 becomes "100M".
        if (temId == FILE_FAIL_LOCAL_MORE_THAN) {
            return StringUtils.getString(
                R.string.resource_exceeds_limit,
                "${uiSetting.fileMessageCheckSize.getFileMessageMaxSizeValue()}M"
            )
        }
        var res = IMTemplateManager.getInstance1().getTemplateContent(
            chatId,
            operator,
            target,
            temId ?: "",
            imContext,
            delegate
        )
        // A null duration is treated as 0 ms before millis2FitTimeSpan formats it into the
        // template.
        if (res?.contains("@{duration}") == true) {
            res = res.replace(
                "@{duration}",
                IMMeetingTimeUtil.millis2FitTimeSpan(duration ?: 0)
            )
        }
        // Names are replaced only when both placeholders exist. A template with just one of them
        // keeps it and is then caught by the check below.
        if (res?.contains("@{oldName}") == true && res.contains("@{newName}")) {
            res = res.replace("@{oldName}", oldName ?: "")
            res = res.replace("@{newName}", newName ?: "")
        }
        // Any null or empty result, or one with a "@{" placeholder still in it, becomes the
        // localized unknown-message text. Callers therefore never get raw placeholders.
        if (res.isNullOrEmpty() || res.contains("@{")) {
            res = StringUtils.getString(R.string.unknown_message)
        }
        return res
    }

}
