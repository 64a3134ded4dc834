/*
 * Holds a message row id with its delete status, defaulting to zero.
 */
package com.im.sdk.db.result

data class IMMessageResult(
    var id: Long,
    var delStatus: Int? = 0
)
