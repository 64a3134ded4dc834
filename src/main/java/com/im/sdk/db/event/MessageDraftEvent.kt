/*
 * Announces a draft-message change for one chat. send wraps the chat id and hands the event to
 * EventCenter.post, while an instance given a MessageDraftListener through observe stores each
 * payload it receives in call and then forwards it.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

/**
 * 更新草稿消息
 */
class MessageDraftEvent(var mData: EventData? = null): CommonEvent {
    private var mCallback: MessageDraftListener? = null
    fun observe(callback: MessageDraftListener? = null): MessageDraftEvent {
        mCallback = callback
        return this
    }
    /**
     * Hashing the simple name gives every instance the same type id.
     */
    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        mData = t as EventData?
        mCallback?.onDraftMessageUpdate(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var chatId: String? = null)

    companion object {
        /**
         * 草稿消息更新 , 发送
         */
        fun send(chatId: String?) {
            val event = MessageDraftEvent(EventData(chatId))
            EventCenter.post(event)
        }
    }
}
