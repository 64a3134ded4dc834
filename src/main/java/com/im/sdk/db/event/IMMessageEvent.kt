/*
 * Wraps a message update (message ids, chat id and a read-receipt flag) as a CommonEvent whose
 * type id is the hash of the class's simple name. call stores each payload and passes it to the
 * listener set by observe, while send builds a new event and posts it to EventCenter.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

/**
 * @Description IM消息事件
 */
class IMMessageEvent(var mData: EventData? = null) : CommonEvent {
    private var mCallback: MessageListener? = null
    fun observe(callback: MessageListener? = null): IMMessageEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // A non-null argument of another type throws ClassCastException, while null clears the
        // data and still reaches the listener.
        mData = t as EventData?
        mCallback?.onReceiveMessage(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var mids: Set<String>? = null, var chatId: String? = null, var isReadReceipt: Boolean = false)

    companion object {
        /**
         * 消息更新
         */
        fun create(mids: Set<String>?, chatId: String?, isReadReceipt: Boolean = false): IMMessageEvent {
            return IMMessageEvent(EventData(mids, chatId, isReadReceipt))
        }

        /**
         * 消息更新，发送
         */
        fun send(mids: Set<String>?, chatId: String?, isReadReceipt: Boolean = false) {
            val event = IMMessageEvent(EventData(mids, chatId, isReadReceipt))
            EventCenter.post(event)
        }
    }

    interface MessageListener {
        fun onReceiveMessage(data: EventData?)
    }
}
