/*
 * Holds the integer codes that say whether a group user still exists.
 */
package com.im.sdk.db.constant

object ConversationQuitStatus{
    const val GROUP_USER_NOT_EXIST = 0
    const val GROUP_USER_EXIST = 1
}
