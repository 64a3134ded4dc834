/*
 * Holds a template message under content tag 20. It decodes the same JSON fields as the tag-18
 * type. Here digest builds the text itself through a private getTextContent, which passes no
 * delegate and has no file-size-limit case. A nested ButtonClickListener interface is also
 * declared.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.R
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
@IMContentTag(type = 20)
@Keep
@Parcelize
class IMUidTextMessageContentA(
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
    var newName: String? = null,
) : IMMessageContent(), Parcelable {

    /**
     * A null payload or a parse failure nulls every field, and duration loses its default of 0.
     */
    override fun decode(payload: String?) {
        val content: IMUidTextMessageContentA? = try {
            Gson().fromJson(payload, IMUidTextMessageContentA::class.java)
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
        var res = getTextContent(message?.chatId, imContext)
        // Any leftover "@{" placeholder, or an empty result, yields the localized unknown-message
        // text.
        if (res.contains("@{") || res.isEmpty()) {
            res = StringUtils.getString(R.string.unknown_message)
        }
        return res
    }

    /**
     * 获取模版消息内容
     * */
    private suspend fun getTextContent(
        chatId: String?,
        imContext: IMSdk.IMSDKContext,
    ): String {
        // A null template becomes "", and digest then maps that empty string to the
        // unknown-message text.
        var res = IMTemplateManager.getInstance1().getTemplateContent(
            chatId,
            operator,
            target,
            temId ?: "",
            imContext
        ) ?: ""
        // A null duration is formatted as 0 ms.
        if (res.contains("@{duration}")) {
            res = res.replace(
                "@{duration}",
                IMMeetingTimeUtil.millis2FitTimeSpan(duration ?: 0)
            )
        }
        // Both name placeholders must be present before either one is replaced. If only one is
        // present it stays, and digest rejects the result.
        if (res.contains("@{oldName}") && res.contains("@{newName}")) {
            res = res.replace("@{oldName}", oldName ?: "")
            res = res.replace("@{newName}", newName ?: "")
        }
        return res
    }

    /**
     * Callback that takes three strings: amid, the template id and a button id.
     */
    interface ButtonClickListener {
        fun onClick(amid: String, tmpId: String, buttonId: String)
    }

}
