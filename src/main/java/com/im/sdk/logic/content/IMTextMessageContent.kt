/*
 * Holds a text message with an optional translation, its translate status, language and a hide
 * flag. decode fills these from a JSON payload, and digest returns the raw text for previews.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

/**
 * 文本类型消息
 */
@Keep
@Parcelize
@IMContentTag(type = 1)
class IMTextMessageContent(
    var text: String? = null,
    var translation: String? = null,
    var translateStatus: Int? = 1,
    var lang:String? = null,
    var isTranslationHide:Int? = 0
) : IMMessageContent(), Parcelable {

    override fun decode(payload: String?) {
        // On any parse failure every field becomes null. This includes translateStatus and
        // isTranslationHide, which lose their constructor defaults of 1 and 0.
        val entity = try {
            Gson().fromJson(
                payload,
                IMTextMessageContent::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        text = entity?.text
        translation = entity?.translation
        translateStatus = entity?.translateStatus
        lang = entity?.lang
        isTranslationHide = entity?.isTranslationHide
    }

    internal override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        // A null text gives an empty digest.
        return text ?: ""
    }
}
