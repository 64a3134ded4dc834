/*
 * Carries a group id and the uids of changed members. send builds one and posts it. An instance
 * given a listener through observe acts as a receiver: its call stores the incoming data and
 * forwards it.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class GroupMemberEvent(var mData : EventData? = null) : CommonEvent {

    companion object {

         fun send(groupId : String?, uids : List<String?>?) {
             val event = GroupMemberEvent(EventData(groupId, uids))
             EventCenter.post(event)
         }
    }

    private var mCallback: GroupMemberListener? = null

    fun observe(callback: GroupMemberListener? = null): GroupMemberEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        // Hashes only the simple class name, so every instance reports the same type.
        return this::class.java.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // Overwrites earlier data; a non-null argument that is not EventData throws
        // ClassCastException.
        mData = t as EventData?
        mCallback?.onGroupMemberInfoUpdate(mData)
    }

    override fun getData(): Any? {
        return mData
    }


    data class EventData(var groupId: String? = null, var uids: List<String?>? = null)

}
