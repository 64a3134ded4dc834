/*
 * Holds one member row from the member-info-by-ids reply and turns it into the local group member
 * entity.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.db.model.IMGroupMemberEntity

@Keep
data class GetGroupMemberInfoByIdsListItem(
        @SerializedName("id") var id: String? = "",
        var gid: String? = "",
        @SerializedName("my_alias") var name: String? = "",
        @SerializedName("role") var role: Int? = 0,
        @SerializedName("uid") var uid: String? = "",
        @SerializedName("create_time") var createTime : Long? = 0L,
        @SerializedName("admin_time") var adminTime : Long? = 0L

){
    fun toMemberEntity() : IMGroupMemberEntity{
        // The key is gid joined to uid, so "g1" and "u2" give "g1u2". A null gid or uid becomes ""
        // in its own field, and a null createTime becomes 0.
        return IMGroupMemberEntity(gid + uid , gid?:"", uid?:"",
                name, role, createTime?:0, adminTime
        )
    }
}
