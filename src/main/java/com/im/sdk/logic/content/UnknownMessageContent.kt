/*
 * Fallback content for tag type 0. decode keeps the raw payload untouched in orignalPayload
 * without parsing it. digest always returns the localized unknown-message string resource, so the
 * message can still be listed.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
@IMContentTag(type = 0)
class UnknownMessageContent() : IMMessageContent(), Parcelable {
    var orignalPayload: String? = null
    override fun decode(payload: String?) {
        orignalPayload = payload
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return StringUtils.getString(R.string.unknown_message)
    }
}
