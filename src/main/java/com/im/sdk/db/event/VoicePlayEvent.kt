/*
 * Event naming the path of a voice message being played. call stores the posted data and hands it
 * to the listener set by observe, which returns the same event so it can be passed straight to
 * addCallback.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent

/**
 * 语音播放事件：开始播放某条语音时通知其它语音停止
 */
class VoicePlayEvent(var mData: EventData? = null) : CommonEvent {
    private var mCallback: VoicePlayListener? = null
    fun observe(callback: VoicePlayListener? = null): VoicePlayEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        // Every VoicePlayEvent shares one type, the hash of its simple class name.
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        mData = t as EventData?
        mCallback?.onVoicePlay(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var playPath: String? = null)

    interface VoicePlayListener {
        fun onVoicePlay(event: EventData?)
    }
}
