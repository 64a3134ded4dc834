/*
 * Base class for message payloads, where subclasses override decode to fill themselves from a
 * payload string and digest to produce a summary text, which is empty here.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
open class IMMessageContent : Parcelable {

    /**
     * Read by reflection from the runtime class's IMContentTag annotation, so a class without the
     * tag, such as this base, reports -1.
     */
    val messageContentType: Int
        get() {
            return (javaClass.getAnnotation(IMContentTag::class.java)?.type
                ?: -1)
        }

    open fun decode(payload: String?) {

    }

    internal open suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return ""
    }

    override fun describeContents(): Int {
        return 0;
    }
}
