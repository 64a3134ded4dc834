/*
 * Reports that conversations changed, keyed by chat ids. create only builds an event, while send
 * builds one and posts it through EventCenter. An instance whose listener is set by observe
 * receives data in call and forwards it.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMConversationEvent(var mData: EventData? = null) : CommonEvent {




    companion object {

        /**
         * Builds the event without posting it.
         */
        fun create(chatIds: Set<String>): IMConversationEvent {
            return IMConversationEvent(EventData(chatIds))
        }

        fun send(chatIds: Set<String>) {
            val event = IMConversationEvent(EventData(chatIds))
            EventCenter.post(event)
        }
    }

    private var mCallback: ConversationListener? = null

    fun observe(callback: ConversationListener? = null): IMConversationEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        return this::class.java.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // Overwrites any earlier data; a non-null argument of another type throws
        // ClassCastException.
        mData = t as EventData?
        mCallback?.onConversationChanged(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    interface ConversationListener {
        fun onConversationChanged(data: EventData? = null)
    }

    data class EventData(var chatIds: Set<String>? = null)
}
