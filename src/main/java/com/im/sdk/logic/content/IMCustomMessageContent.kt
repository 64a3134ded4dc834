/*
 * Holds a custom message, type tag 22, as a free-form title and body decoded from a JSON payload.
 * decode parses the payload into a temporary instance with Gson and copies both fields. Both are
 * left null when the payload is null or fails to parse.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

@IMContentTag(type = 22)
@Parcelize
@Keep
class IMCustomMessageContent(
    var title: String? = null,
    var body: String? = null
) : IMMessageContent(), Parcelable {

    override fun decode(payload: String?) {
        val mResponse = try {
            payload?.let {
                Gson().fromJson(it, IMCustomMessageContent::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        title = mResponse?.title
        body = mResponse?.body
    }

	override suspend fun digest(
		message: IMMessage?,
		imContext: IMSdk.IMSDKContext
	): String {
		// The preview is the title alone, or empty when the title is null.
		return title.orEmpty()
	}
}
