/*
 * Wraps a call record and its display text as message content. The content is decoded from JSON
 * with Gson and digested as that text.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@IMContentTag(type = 8)
@Parcelize
@Keep
class IMCallMessageContent(
    var text: String? = null,
    var callMessage: IMCallMessage? = null
) : IMMessageContent(), Parcelable {

    /**
     * On a parse failure, both text and callMessage become null.
     */
    override fun decode(payload: String?) {
        val content = try {
            Gson().fromJson(payload, IMCallMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        this.text = content?.text
        this.callMessage = content?.callMessage
    }

    /**
     * A missing text gives an empty digest rather than null.
     */
    internal override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return text ?: ""
    }
}
