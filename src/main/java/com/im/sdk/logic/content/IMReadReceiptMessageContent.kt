/*
 * Holds the message ids carried by a read-receipt message content (tag type 82) and fills them by
 * parsing a JSON payload with Gson, while digest gives an empty string, so it adds no preview
 * text.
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
 * IM 已读回执 消息内容
 */
@IMContentTag(type = 82)
@Parcelize
@Keep
class IMReadReceiptMessageContent(
        var mids: MutableList<String>? = null
) : IMMessageContent(), Parcelable {
    override fun decode(payload: String?) {
        val content = try {
            payload?.let {
                Gson().fromJson<IMReadReceiptMessageContent>(it, IMReadReceiptMessageContent::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A null payload or a failed parse leaves mids null rather than keeping any earlier list.
        this.mids = content?.mids
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return ""
    }

}
