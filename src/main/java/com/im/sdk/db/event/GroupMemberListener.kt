/*
 * Single-method callback that GroupMemberEvent.call invokes with the data it receives.
 */
package com.im.sdk.db.event

fun interface GroupMemberListener {
    fun onGroupMemberInfoUpdate(data: GroupMemberEvent.EventData?)
}
