/*
 * Holds a card message, type tag 23, with a title, an image, body text and buttons, all read from
 * a JSON payload. decode parses the payload with Gson into a temporary instance and copies its
 * four fields onto this one. A null or unparseable payload therefore clears every field to null.
 * digest then builds a preview string from the title or the text.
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

@IMContentTag(type = 23)
@Parcelize
@Keep
class IMCardV2MessageContent(
    // 卡片标题
    var title: TextItem? = null,
    // 卡片图片
    var image: FileVo? = null,
    // 卡片内容
    var text: TextItem? = null,
    //按钮数据
    var buttons: List<ButtonItem>? = null
) : IMMessageContent(), Parcelable {

    companion object {
        const val BUTTON_ENABLE = 1
        const val BUTTON_DISABLE = 0
    }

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
        // 按键文本内容
        var txt:String? ="",
        // 按键可点击状态下文本颜色
        var enableColor: String? = null,
        // 按键 id
        var buttonId: String? = ""
    ):Parcelable

    override fun decode(payload: String?) {
        val mResponse = try {
            payload?.let {
                Gson().fromJson(it, IMCardV2MessageContent::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        // Each field is overwritten, so a key absent from the payload leaves that field null
        // rather than keeping an earlier value.
        image = mResponse?.image
        text = mResponse?.text
        title = mResponse?.title
        buttons = mResponse?.buttons
    }

    override suspend fun digest(
        message: IMMessage?,
        imContext: IMSdk.IMSDKContext
    ): String {
        // The title is used only when it is non-empty. For example, title "" with text "Hi" gives
        // "Hi", and both null give an empty string.
        return title?.value.takeIf { !it.isNullOrEmpty() } ?: (text?.value ?: "")
    }
}
