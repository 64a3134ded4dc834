/*
 * Carries a user's uid, aUid and avatar; only uid is non-null.
 */
package com.im.sdk.db.result

data class IMUserAvatarResult(
    var uid: String = "",
    var aUid: String? = "",
    var avatar: String? = null,
)
