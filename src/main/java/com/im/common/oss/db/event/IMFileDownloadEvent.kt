/*
 * Carries the ids of downloaded objects as an event. The companion send overloads wrap one id or a
 * list into EventData and hand a new instance to EventCenter.post. A separate instance registered
 * through observe forwards the payload to its listener whenever call delivers it.
 */
package com.im.common.oss.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMFileDownloadEvent(var mData: EventData? = null) : CommonEvent {

    private var mCallback: FileDownloadListener? = null

    override fun getEventType(): Int {
        // Hash of the simple class name, so every instance of this class reports the same event
        // type.
        return javaClass.simpleName.hashCode()
    }

    override fun call(data: Any?) {
        // The cast is non-null, so a null or non-EventData argument throws before the listener is
        // reached.
        mData = data as EventData
        mCallback?.onFileDownloadUpdate(mData)
    }

    fun observe(callback: FileDownloadListener? = null): IMFileDownloadEvent {
        this.mCallback = callback
        return this
    }

    override fun getData(): Any? {
        return mData
    }

    class EventData(var objectIds: MutableList<String>)

    interface FileDownloadListener {
        fun onFileDownloadUpdate(mData: EventData?)
    }

    companion object {
        /**
         * 下载文件，通知数据库有更新
         */
        fun send(objectId: String) {
            var mData = EventData(objectIds = mutableListOf(objectId))
            EventCenter.post(IMFileDownloadEvent(mData))
        }

        /**
         * 下载文件，通知数据库有更新
         */
        fun send(objectIds: MutableList<String>) {
            // The caller's list is stored as given and is not copied.
            var mData = EventData(objectIds = objectIds)
            EventCenter.post(IMFileDownloadEvent(mData))
        }
    }
}
