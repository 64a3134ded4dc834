/*
 * Holds an @-mention message as lists of items, with an optional translated copy and translation
 * state. The JSON payload is decoded with Gson, and the digest is always the '@' flag.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@IMContentTag(type = 15)
@Parcelize
@Keep
class IMAtMessageContent(
    var items: MutableList<AtMessageContentItem>? = null,
    var translation: MutableList<AtMessageContentItem>? = null, // 翻译的结果
    var translateStatus: Int? = 1, // 0 - 正在翻译 1- 翻译完成
    var lang: String? = null, // 要翻译成的语言 0 - 源语言
    var isTranslationHide: Int? = 0 // 0 - 不隐藏 1 - 隐藏
) : IMMessageContent(), Parcelable {

    /**
     * A payload that fails to parse gives a null content, so every field becomes null. That
     * includes translateStatus and isTranslationHide, which do not fall back to their constructor
     * defaults.
     */
    override fun decode(payload: String?) {
        val content = try {
            Gson().fromJson(payload, IMAtMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        this.items = content?.items
        this.translation = content?.translation
        this.translateStatus = content?.translateStatus
        this.lang = content?.lang
        this.isTranslationHide = content?.isTranslationHide
    }

    /**
     * The digest ignores the item text and always returns the single character "@".
     */
    internal override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return "$AT_FLAG"
    }

    /**
     * These are the tags and markers used inside mention items.
     */
    companion object {
        /**
         * 标志符@
         */
        const val AT_FLAG = '@'

        /**
         * @ 消息中类型，这是人
         */
        const val AT_TYPE_USER = "u"

        /**
         * @ 消息中类型，这是普通文本
         */
        const val AT_TYPE_TEXT = "t"

        /**
         * @所有人
         */
        const val AT_ALL = "@_all"
    }
}
