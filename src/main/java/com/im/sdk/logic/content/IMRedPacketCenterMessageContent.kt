/*
 * Carries the fields of a red-packet event message (tag type 12): decode parses them from a JSON
 * payload, and getRedPacketTextContent turns them into display text. That method fetches a
 * template from IMTemplateManager and fills its @{luckUid} and @{duration} placeholders, so decode
 * must run first for those fields to be set. digest returns an empty string.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.id.ChatId
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMTemplateManager
import com.im.sdk.logic.manager.IMUserManager
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.TimeUnit

/**
 * IM RedPacketCenter 消息内容
 */
@IMContentTag(type = 12)
@Parcelize
@Keep
class IMRedPacketCenterMessageContent(
        var outTradeNo: String? = null, // 流水号
        var recordId: String? = null, //recordId / 红包消息id
        var operator: String? = null, // 操作者uid
        var target: ArrayList<String>? = null, // 目标uid数组
        var temId: String? = null, // 红包模板标识
        var duration: Long? = 0L, // 毫秒
        // 领取者uid
        var luckUid: String? = null
) : IMMessageContent(), Parcelable {
    override fun decode(payload: String?) {
        val content = try {
            payload?.let {
                Gson().fromJson<IMRedPacketCenterMessageContent>(it, IMRedPacketCenterMessageContent::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Every field is overwritten from the parsed copy, so a null payload or a failed parse
        // clears all of them, including duration, which becomes null rather than 0.
        this.operator = content?.operator
        this.target = content?.target
        this.temId = content?.temId
        this.outTradeNo = content?.outTradeNo
        this.recordId = content?.recordId
        this.duration = content?.duration
        this.luckUid = content?.luckUid
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return ""
    }

    internal suspend fun getRedPacketTextContent(chatId: String?, imContext: IMSdk.IMSDKContext, delegate: IMSdk.IMDelegate? = null): String? {
        var content: String? =
            IMTemplateManager.getInstance1().getTemplateContent(chatId, operator, target, temId
                ?: "", imContext, delegate)
        // A missing template becomes an empty string, which holds no placeholders and is returned
        // unchanged.
        content = content ?: ""
        if (content.contains("@{luckUid}")) {
            // When the current user's id equals luckUid, the localized string for the current user
            // is used. Otherwise a non-single chat takes the group member's userName and a single
            // chat takes the user's showName, each falling back to the raw luckUid and then to an
            // empty string.
            val luckName = when (getShareUserId(imContext)) {
                luckUid -> {//自己
                    StringUtils.getString(R.string.string_red_packet_luck_you)
                }
                else -> {//别人
                    if (ChatId.isSingle(chatId, imContext).not()) {
                        IMGroupMemberManager.getInstance().getGroupMemberInfo(chatId
                            ?: "", luckUid
                            ?: "", imContext).userName ?: luckUid ?: ""
                    } else {
                        IMUserManager.getUserInfo(luckUid, imContext)?.showName ?: luckUid ?: ""
                    }
                }
            }
            content = content.replace("@{luckUid}", luckName)
        }
        if (content.contains("@{duration}")) {
            // Picks the first unit whose truncated value is under 60: 45000 ms gives 45 seconds,
            // 150000 ms gives 2 minutes (not 2.5), and 7200000 ms gives 2 hours. A null duration
            // counts as 0 seconds.
            content = if (TimeUnit.MILLISECONDS.toSeconds(duration ?: 0) < 60) {
                content.replace("@{duration}", "${TimeUnit.MILLISECONDS.toSeconds(duration
                    ?: 0)}${StringUtils.getString(R.string.second)}")
            } else if (TimeUnit.MILLISECONDS.toMinutes(duration ?: 0) < 60) {
                content.replace("@{duration}", "${TimeUnit.MILLISECONDS.toMinutes(duration
                    ?: 0)}${StringUtils.getString(R.string.string_red_packet_minutes)}")
            } else
                content.replace("@{duration}", "${TimeUnit.MILLISECONDS.toHours(duration
                        ?: 0)}${StringUtils.getString(R.string.string_red_packet_hours)}")
        }
        return content
    }
}
