/*
 * Pairs an auid with an item holding name1 and name3, both empty strings by default.
 */
package com.im.sdk.dto

class IMUserNameInfo(
    var auid: String,
    var item: IMUserNameInfoItem
) {
    class IMUserNameInfoItem(
        var name1: String = "",
        var name3: String = ""
    )

    override fun toString(): String {
        return "IMUserNameInfo(auid='$auid', name1 = ${item.name1}) name3 = ${item.name3}"
    }
}
