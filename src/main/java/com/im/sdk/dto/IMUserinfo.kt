/*
 * Pairs an auid with a nullable item that bundles an IMAvatar, name1 and name3.
 */
package com.im.sdk.dto

class IMUserinfo(
    var auid: String,
    var item: IMUserinfoItem?
) {
    class IMUserinfoItem(
        var userAvatarInfo: IMAvatar,
        var name1: String = "",
        var name3: String = ""
    )

    override fun toString(): String {
        /**
         * When item is null, each of the three item fields prints as null.
         */
        return "IMUserinfo(auid='$auid', name1=${item?.name1} name3 = ${item?.name3} avatar = ${item?.userAvatarInfo})"
    }
}
