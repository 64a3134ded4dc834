/*
 * Callback contract reporting which chats had their group membership changed.
 */
package com.im.sdk.logic.delegate

interface GroupMemberChangeDelegate {
    /**
     * 群成员变更回调
     */
    fun onGroupMemberChange(aChatIds: MutableList<String>)
}
