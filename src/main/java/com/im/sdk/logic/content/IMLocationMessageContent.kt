/*
 * Location message content that holds string coordinates, an address, a description and a map
 * zoom. digest builds a preview line, and decode fills the fields by parsing a JSON payload into a
 * temporary instance and copying them across.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
@IMContentTag(type = 13)
class IMLocationMessageContent(
    var lon: String? = null,
    var lat: String? = null,
    var addr: String? = null,
    var desc: String? = null,
    var zoom: Float? = 16.5f
) : IMMessageContent(), Parcelable {
    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        // The preview is the localized location label in brackets followed by desc, or only the
        // bracketed label when desc is null.
        return "[${StringUtils.getString(R.string.loaction)}]" + (desc ?: "")
    }

    override fun decode(payload: String?) {
        val content: IMLocationMessageContent? = try {
            Gson().fromJson(payload, IMLocationMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // When parsing fails, content is null, so all five fields become null, including zoom,
        // which does not keep its 16.5 default.
        this.lon = content?.lon
        this.lat = content?.lat
        this.addr = content?.addr
        this.desc = content?.desc
        this.zoom = content?.zoom
    }
}
