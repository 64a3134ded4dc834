/*
 * Pairs an auid with an IMAvatar, and toString prints both.
 */
package com.im.sdk.dto

class IMUserAvatarInfo(
    var auid: String,
    var userAvatarInfo: IMAvatar
) {
    override fun toString(): String {
        return "auid = $auid avatar = $userAvatarInfo"
    }
}
