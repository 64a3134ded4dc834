/*
 * Signals that message files were downloaded and carries the affected ids. call stores the payload
 * and notifies the listener registered through observe, and create builds an event around an id
 * list.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent

/**
 * 下载消息文件完成后，更新消息
 */
class IMMessageFileDownloadEvent(var mData: EventData? = null): CommonEvent {
    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // The as? cast turns a payload of any other type into null instead of throwing, so the
        // listener then receives null.
        mData = t as? EventData ?: null
        mCallback?.onIMMessageFileDownloadUpdate(mData)

    }

    class EventData(var ids: MutableList<String>)

    interface IMMessageFileDownloadListener {
        fun onIMMessageFileDownloadUpdate(data: EventData?)
    }

    private var mCallback: IMMessageFileDownloadListener? = null

    fun observe(callback: IMMessageFileDownloadListener? = null): IMMessageFileDownloadEvent {
        mCallback = callback
        return this
    }

    override fun getData(): Any? {
        return mData
    }

    companion object {
        fun create(ids: MutableList<String>): IMMessageFileDownloadEvent {
            val mData = EventData(ids)
            return IMMessageFileDownloadEvent(mData)
        }
    }
}
