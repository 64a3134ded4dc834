/*
 * Parcelable holder of message extra fields, mapped by Gson, where the `from` property is read and
 * written under the JSON key "f".
 */
package com.im.sdk.logic.info

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
class IMMessageExtra(
    var mids: List<String>? = null,
    var act: Int = 0,
    var op: String? = null,
    var ids: List<String>? = null,
    @SerializedName("f") var from: Int? = null,
) : Parcelable
