/*
 * Holds one app-wide object that asks the system for short-lived audio focus and later gives it
 * back. The constructor sets up the focus listener and, depending on API level, the audio
 * attributes and the focus request. requestAudioFocus and abandonAudioFocus then take either the
 * API 26+ request path or the older listener-and-stream path, both built on these same stored
 * objects.
 */
package com.im.sdk.view.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.Utils

class ImAudioManager private constructor() {

    private var mAudioManager: AudioManager? = null
    private var mAttribute: AudioAttributes? = null // 音频属性
    private var mFocusRequest: AudioFocusRequest? = null // 请求音频焦点
    private var mListener: AudioManager.OnAudioFocusChangeListener? = null // 音频焦点状态变化的通知处理
    /**
     * Focus callbacks delivered through this handler arrive on the main thread.
     */
    private val mHandler: Handler = object :Handler(Looper.getMainLooper()) {}

    init {
        mAudioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mListener = AudioManager.OnAudioFocusChangeListener {
            when (it) {
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> { // 短暂增益

                }
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                    // 短暂增益,独占

                }
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                    // 短暂增益,允许其他应用降低音量继续播放

                }
                AudioManager.AUDIOFOCUS_GAIN -> { // 增益

                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> { // 短暂失去焦点

                }
                AudioManager.AUDIOFOCUS_LOSS -> { // 焦点被其他所占

                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {

                }
            }
        }
        // The attributes mark the audio as media music; they are only built from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAttribute = AudioAttributes.Builder() // 设置参数
                .setUsage(AudioAttributes.USAGE_MEDIA) // 包含音频输出流的使用信息。
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 描述其包含的音频流类型
                .build() // 创建 Audio Attributes 对象
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 音频焦点请求的构建器。
            // mAttribute is always set here, since API 26 is above 21. Pausing when ducked means
            // the system does not lower the volume itself and reports a can-duck loss to the
            // listener instead; accepting delayed gain lets the request be granted later through
            // the listener.
            mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setWillPauseWhenDucked(true) // 被要求降低音量时暂停
                .setAcceptsDelayedFocusGain(true) // 延时获取音频焦点
                .setOnAudioFocusChangeListener(mListener!!, mHandler) // 设置音频焦点状态变化的通知处理程序
                .setAudioAttributes(mAttribute!!) // 设置 Audio Attributes 对象
                .build()// 创建 音频焦点对象
        }
    }

    companion object {
        private const val TAG = "ImAudioManager"

        private var instance: ImAudioManager? = null

        /**
         * Creates the single instance lazily; the second null check inside the lock stops two
         * threads that both saw null from each building one.
         */
        fun getInstance(): ImAudioManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ImAudioManager()
                    }
                }
            }
            return instance!!
        }
    }


    // 请求音频焦点
    fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFocusRequest?.let {
                mAudioManager?.requestAudioFocus(it)
            }
        } else {
            mListener?.let {
                // Below API 26, focus is tied to the listener object and requested for the music
                // stream as a transient gain.
                mAudioManager?.requestAudioFocus(it, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }

        }
    }

    // 放弃音频焦点
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFocusRequest?.let {
                mAudioManager?.abandonAudioFocusRequest(it)
            }
        } else {
            mListener?.let {
                // Abandoning passes the same listener or request object used when requesting, so
                // the system can match it to the earlier request.
                mAudioManager?.abandonAudioFocus(it)
            }
        }
    }
}
