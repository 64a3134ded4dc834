/*
 * Wraps an object id in an event. send wraps the id in EventData and posts a new instance.
 * addDownloadProgressCallback registers a separate, empty instance whose listener is set by
 * observe. When call receives an EventData, it stores it and passes it to that listener.
 */
package com.im.sdk.view.mediapreview.event

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMMediaInitEvent(var mData:EventData? = null) : CommonEvent {

    override fun getEventType(): Int {
        // The type id is the hash of the simple class name, so every instance of this class
        // reports the same id.
        return javaClass.simpleName.hashCode()
    }

    class EventData(var objectId:String)

    private var mCallback:IMMediaInitEventListener? = null
    override fun call(t: Any?) {
        mData = t as EventData
        mCallback?.onIMMediaInitEvent(mData)
    }

    fun observe(callback:IMMediaInitEventListener? = null): IMMediaInitEvent {
        this.mCallback = callback
        return this
    }

    override fun getData(): Any? {
        return mData
    }

    companion object{


        fun send(objectId: String){
            val mData = EventData(objectId)
            EventCenter.post(IMMediaInitEvent(mData))
        }
        fun addDownloadProgressCallback(lifecycleOwner: LifecycleOwner?=null, callback:IMMediaInitEventListener):EventCenter<IMMediaInitEvent>{
            return EventCenter.handle<IMMediaInitEvent>(lifecycleOwner).addCallback(IMMediaInitEvent().observe(callback))
        }
    }

    interface IMMediaInitEventListener {
        fun onIMMediaInitEvent(data:EventData?)
    }
}
