/*
 * Parcelable pair read by Gson from keys "t" and "v", giving a type code and its value.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class AtMessageContentItem(
    @SerializedName("t")
    var type: String? = "",
    @SerializedName("v")
    var value: String? = ""//v=值
) : Parcelable
