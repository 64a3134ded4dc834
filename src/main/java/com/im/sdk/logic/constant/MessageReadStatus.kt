/*
 * Integer values for a message's read state; only two exist.
 */
package com.im.sdk.logic.constant

object MessageReadStatus {
    const val IS_READ = 1 // 已读
    const val NOT_READ = 0 // 未读
}
