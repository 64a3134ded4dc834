/*
 * Holds the two integer codes for a group introduction's state.
 */
package com.im.sdk.db.constant

object ConversationConstant {
    const val CHAT_GROUP_INTRODUCE_DEFAULT = 1
    const val CHAT_GROUP_INTRODUCE_READ = 2
}
