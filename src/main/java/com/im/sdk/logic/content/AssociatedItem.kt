/*
 * Parcelable, Gson-mapped holder of an id with an amount and act code, both defaulting to zero.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AssociatedItem(

    @SerializedName("id")
    var id: String? = null,
    var amount: Long? = 0L,
    var act: Int? = 0
) : Parcelable
