/*
 * Announces a synced bucket by its id. create only builds an instance holding the bucketId and
 * does not post it. An observer attached through observe gets the payload each time call delivers
 * it.
 */
package com.im.common.oss.db.event

import com.im.common.db.event.CommonEvent

class IMSyncBucketInfoEvent(var mData: EventData? = null) : CommonEvent {

    private var mCallback: IMSyncBucketInfoListener? = null

    fun observe(callback: IMSyncBucketInfoListener? = null): IMSyncBucketInfoEvent {
        this.mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        // Derived from the class name, so all instances share one event type.
        return javaClass.simpleName.hashCode()
    }

    override fun call(data: Any?) {
        // The nullable cast lets call accept null and pass it on to the listener, while any other
        // type still throws.
        mData = data as EventData?
        mCallback?.onSyncBucketInfoSuccess(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var bucketId: String = "")

    interface IMSyncBucketInfoListener {
        fun onSyncBucketInfoSuccess(data: EventData?)
    }

    companion object {
        /**
         * 创建 IMSyncBucketInfoEvent 对象
         */
        fun create(bucketId: String): IMSyncBucketInfoEvent {
            return IMSyncBucketInfoEvent(
                EventData(
                    bucketId
                )
            )
        }
    }
}
