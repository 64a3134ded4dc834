/*
 * Carries one stored file's details (bucket, file type, object id held in text, and pixel width
 * and height) through Gson parsing and Android Parcel passing. Gson accepts either "file_type" or
 * "fileType" for the type, and either "text" or "objectId" for text. Equality checks all five
 * constructor fields, while the hash uses only bucketId.
 */
package com.im.common.oss.bucket.vo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FileVo(
    @SerializedName("bucketId")
    var bucketId: String? = "",

    @SerializedName(
        "file_type",
        alternate = ["fileType"]
    )
    var fileType: String? = "",

    @SerializedName("height")
    var height: Int? = 0,

    @SerializedName(
        "text",
        alternate = ["objectId"]
    )
    var text: String? = "",

    @SerializedName("width")
    var width: Int? = 0,

    ) : Parcelable {
    /**
     * Declared outside the constructor, so it is not parceled and comes back as "" after
     * unparceling. It also has no effect on equals or hashCode.
     */
    @IgnoredOnParcel
    var fileTypeStream: String = ""

    /**
     * Joins the id and type with a dot, so text "abc" with fileType "jpg" gives "abc.jpg". A null
     * field prints as "null".
     */
    val remoteObjectId get() = "$text.$fileType"


    override fun toString(): String {
        return "text = $text" +
                "fileType = $fileType" +
                "bucketId = $bucketId"

    }

    /**
     * Files that are equal always share a bucketId, so this stays consistent with equals. All
     * files in one bucket land in the same hash bucket.
     */
    override fun hashCode(): Int {
        return bucketId?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileVo) return false

        if (bucketId != other.bucketId) return false
        if (fileType != other.fileType) return false
        if (height != other.height) return false
        if (text != other.text) return false
        if (width != other.width) return false
        return true
    }
}
