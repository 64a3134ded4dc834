/*
 * Process-wide singleton that starts the outgoing ringer with the device's current ringer mode and
 * ring-stream volume. It passes a callback that stops the same ringer.
 */
package com.im.sdk.view.util.audio

import android.content.Context
import android.media.AudioManager
import com.blankj.utilcode.util.Utils

/**
 * 提示音（发消息成功的去信信号）
 */
class SignalAudioManager private constructor() {

    /**
     * Created on first use with the application from Utils.getApp.
     */
    private val outgoingRinger by lazy { OutgoingRinger(Utils.getApp()) }

    fun startOutgoingRinger() {
        val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        outgoingRinger.start(audioManager.ringerMode, audioManager.getStreamVolume(AudioManager.STREAM_RING)) { outgoingRinger.stop() }
    }

    companion object {
        private val manager by lazy { SignalAudioManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
