/*
 * Parcelable, Gson-mapped avatar metadata with a bucket id, file type, width, height and text;
 * every field is nullable and defaults to an empty string or zero.
 */
package com.im.sdk.api

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class UserExtInfoAvatar(
    @SerializedName("bucketId")
    var bucketId: String? = "",
    @SerializedName("file_type")
    var fileType: String? = "",
    @SerializedName("height")
    var height: Int? = 0,
    @SerializedName("text")
    var text: String? = "",
    @SerializedName("width")
    var width: Int? = 0
) : Parcelable
