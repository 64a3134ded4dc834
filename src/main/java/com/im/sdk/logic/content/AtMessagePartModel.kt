/*
 * Gson-mapped part with a "t" key read as an AtPartType and a "v" string; toString prints both.
 */
package com.im.sdk.logic.content

import com.google.gson.annotations.SerializedName

class AtMessagePartModel(
    @SerializedName("t")
    var type: AtPartType? = null,
     @SerializedName("v")
     var value: String? = ""
) {
    override fun toString(): String {
        return "AtMessagePartModel(type=$type, value=$value)"
    }
}
