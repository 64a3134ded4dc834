/*
 * Carries the ids of uploaded objects as an event, in the same shape as the download event. send
 * builds EventData from one id or a list and posts a fresh instance. An instance set up with
 * observe passes each payload from call to its listener.
 */
package com.im.common.oss.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMFileUploadEvent(var mData: EventData? = null) : CommonEvent {

    private var mCallback: FileUploadListener? = null

    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(data: Any?) {
        // A null argument, or any other type, makes this cast throw.
        mData = data as EventData
        mCallback?.onFileUploadUpdate(mData)
    }

    fun observe(callback: FileUploadListener? = null): IMFileUploadEvent {
        this.mCallback = callback
        return this
    }

    override fun getData(): Any? {
        return mData
    }

    /**
     * As a data class, two payloads holding equal id lists compare equal.
     */
    data class EventData(var objectIds: MutableList<String>)

    interface FileUploadListener {
        fun onFileUploadUpdate(mData: EventData?)
    }

    companion object {
        /**
         * 上传文件，通知数据库有更新
         */
        fun send(objectId: String) {
            var mData = EventData(objectIds = mutableListOf(objectId))
            EventCenter.post(IMFileUploadEvent(mData))
        }

        /**
         * 上传文件，通知数据库有更新
         */
        fun send(objectIds: MutableList<String>) {
            // The list is kept by reference, so later changes by the caller show through the
            // posted event.
            var mData = EventData(objectIds = objectIds)
            EventCenter.post(IMFileUploadEvent(mData))
        }
    }

}
