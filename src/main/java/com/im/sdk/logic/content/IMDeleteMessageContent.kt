/*
 * Holds a delete notice, type tag 16, that names a chat by its id, read from the JSON key
 * "chatid". decode parses the payload with Gson and copies the id. The id ends up null on a null
 * or unparseable payload.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

@IMContentTag (type = 16)
@Parcelize
@Keep
class IMDeleteMessageContent(
    @SerializedName("chatid") var chatId: String? = null
): IMMessageContent(), Parcelable {

    override fun decode(payload: String?) {
        val mResponse = try {
            payload?.let {
                Gson().fromJson(payload, IMDeleteMessageContent::class.java)
            }
        }catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        chatId = mResponse?.chatId
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        // This kind of message gives no preview text.
        return ""
    }
}
