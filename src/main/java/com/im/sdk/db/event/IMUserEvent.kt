/*
 * Announces that the users with the given uids were updated, as a CommonEvent whose type id is the
 * hash of the class's simple name, so every instance shares one type. call replaces the stored
 * data with its argument and forwards it to the ContactListener set by observe.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent

/**
 * @Description IM用户事件
 */
class IMUserEvent(var mData: EventData? = null): CommonEvent {
    private var mCallback: ContactListener? = null
    fun observe(callback: ContactListener? = null): IMUserEvent {
        mCallback = callback
        return this
    }
    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        mData = t as EventData?
        mCallback?.onUpdateContact(mData)
    }

    override fun getData(): Any? {
        return mData
    }
    data class EventData(var uids: List<String>? = null, var action: String? = ""){}

    companion object {
        /**
         * 用户更新
         */
        fun create(uids: List<String>?): IMUserEvent {
            val event = IMUserEvent(EventData(uids))
            return event
        }
    }

    interface ContactListener {
        fun onUpdateContact(data: EventData?)
    }
}
