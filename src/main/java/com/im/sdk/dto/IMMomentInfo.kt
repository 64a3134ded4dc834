/*
 * Mutable moment record holding uid, mid, numeric type and contentType, plus optional text and
 * image; only the nested ImageItem is Parcelable.
 */
package com.im.sdk.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

class IMMomentInfo {
    var uid = ""

    //moment id
    var mid = ""
    var type = 1

    var contentType = 1
    var text:String?  = null
    var image : ImageItem? = null

    /**
     * Parcelize generates the Parcel code from the constructor properties, and Keep marks the
     * class to survive code shrinking.
     */
    @Parcelize
    @Keep
    data class ImageItem(
        var objectId: String? = null,
        var fileType: String? = null,
        var bucketId: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var mediaType: Int = 1
    ) : Parcelable

    override fun toString(): String {
        return "IMMomentInfo(uid='$uid', mid='$mid', type=$type, contentType=$contentType, text=$text, image=$image)"
    }

}
