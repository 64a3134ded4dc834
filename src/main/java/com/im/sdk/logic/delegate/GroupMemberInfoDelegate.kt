/*
 * Callback contract that hands over a list of group members to show.
 */
package com.im.sdk.logic.delegate

import com.im.sdk.dto.IMShowUserinfo

interface GroupMemberInfoDelegate {
   fun onShowGroupMember(members: MutableList<IMShowUserinfo>)
}
