/*
 * Reports which group aChatIds changed and whether their info or their notice changed.
 */
package com.im.sdk.dto

data class IMGroupInfoChange(
    var aChatIds: Set<String> = mutableSetOf(),
    var changeType: ImGroupInfoChangeType,
) {
    enum class ImGroupInfoChangeType {
        GROUP_INFO_CHANGE,
        GROUP_NOTICE_CHANGE
    }
}
