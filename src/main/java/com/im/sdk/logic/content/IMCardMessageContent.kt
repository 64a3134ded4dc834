/*
 * Holds a card message, type tag 19, made of an optional icon, styled text segments and buttons.
 * decode replaces all three fields with the ones Gson parses from a JSON payload, and digest joins
 * the segment values into a preview string.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

@IMContentTag(type = 19)
@Parcelize
@Keep
class IMCardMessageContent(
    var icon: FileVo? = null,
    var text: List<TextItem>? = null,
    var buttons: List<ButtonItem>? = null
) : IMMessageContent(), Parcelable {
    @Parcelize
    @Keep
    data class TextItem(
        var value: String? = "",
        var color: String? = null,
        var t: String = "txt"
    ) : Parcelable

    @Parcelize
    @Keep
    data class ButtonItem(
        var txt: String? = "",
        var enableColor: String? = null,
        var disableColor: String? = null,
        var buttonId: String? = ""
    ) : Parcelable

    /**
     * A null payload or a parse failure sets icon, text and buttons all to null, discarding any
     * earlier values.
     */
    override fun decode(payload: String?) {
        val content =
            payload?.let { runCatching { Gson().fromJson(payload, IMCardMessageContent::class.java) }.onFailure { if (it is Exception) it.printStackTrace() }.getOrNull() }
        this.icon = content?.icon
        this.text = content?.text
        this.buttons = content?.buttons
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        var digest = ""
        // Values are joined with no separator, so segments "Hi" and "there" give "Hithere"; a null
        // value appends the text "null".
        this.text?.forEach {
            digest += it.value
        }
        return digest
    }

    companion object {
        const val BUTTON_ENABLE = 1
        const val BUTTON_DISABLE = 0
    }
}
