/*
 * Carries a user's uid, aUid, name and name3; only uid is non-null.
 */
package com.im.sdk.db.result

data class IMUserNameResult(
    var uid: String = "",
    var aUid: String? = "",
    var name: String? = null,
    var name3: String? = null,
)
