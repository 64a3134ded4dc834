/*
 * Holds a notification message body, a bid plus per-language title and text entries, which decode
 * fills from a JSON payload parsed with Gson. digest then reads data to pick one title for the
 * current language, falling back to English.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.util.IMLanguageUtil
import kotlinx.android.parcel.Parcelize

@IMContentTag(21)
@Parcelize
@Keep
class IMNotificationMessageContent(
    var bid: String? = null,
    var data: List<NotificationItem>? = null
) : IMMessageContent(), Parcelable {

    @Parcelize
    @Keep
    data class NotificationItem(
        var lang: String? = "", // 文本语言类型
        var title: String? = "",//  消息标题
        var txt: String? = "" // 消息内容
    ) : Parcelable

    /**
     * A null payload or a Gson failure leaves contact null, so both bid and data are cleared to
     * null rather than kept.
     */
    override fun decode(payload: String?) {
        val contact = payload?.run {
            runCatching {
                Gson().fromJson(this, IMNotificationMessageContent::class.java)
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
        }
        bid = contact?.bid
        data = contact?.data
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        var lang = IMLanguageUtil.currentLanguage
        // An empty current language is treated as English, so an unset locale still matches
        // entries.
        if (lang.isEmpty()) {
            lang = LanguageType.English.value
        }
        if (data.isNullOrEmpty()) {
            return ""
        }
        // Fall back to the English title when the current language has no non-empty title
        return data?.firstOrNull { it.lang == lang }?.title?.takeIf { it.isNotEmpty() } ?: run {
            // The English title is returned as is, even if empty. With no English entry the result
            // is "", e.g. lang "fr" with entries only for "de" gives "".
            data?.firstOrNull { it.lang == LanguageType.English.value }?.title ?: run {
                ""
            }
        }
    }
}
