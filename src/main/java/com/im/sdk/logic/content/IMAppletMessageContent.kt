/*
 * Type-9 message content describing an applet by id, type, name, description, and logo and icon
 * images. decode fills these fields from a Gson-parsed JSON payload, and digest reports the id
 * alone.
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
 * 小程序消息
 * type 9
 */
@Keep
@Parcelize
@IMContentTag(type = 9)
class IMAppletMessageContent(
    var aid: String = "",
    var type: Int = 1,
    var name: String? = null,
    var description: String? = null,//介绍
    var logo: ImageItem? = null,
    var icon: ImageItem? = null
) : IMMessageContent(), Parcelable {

    @Keep
    @Parcelize
    data class ImageItem(
        var objectId: String? = null,
        var fileType: String? = null,
        var bucketId: String? = null,
        var width: Int = 0,
        var height: Int = 0,
    ) :
        Parcelable


    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return aid
    }

    override fun decode(payload: String?) {
        // A null payload or a parse failure leaves message null, so all fields get reset rather
        // than kept.
        val message = if (payload == null) null else try {
            Gson().fromJson(payload, IMAppletMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        // Fallbacks differ: aid and name become empty, type becomes 1, and description, logo and
        // icon become null.
        aid = message?.aid ?: ""
        name = message?.name ?: ""
        type = message?.type ?: 1
        description = message?.description
        logo = message?.logo
        icon = message?.icon
    }

}
