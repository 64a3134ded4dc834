/*
 * Requests and releases audio focus through the system AudioManager, using the request-object API
 * on Android O and later and the older listener-and-stream API before that. requestAudioFocus
 * stores the listener and, on O and later, the built request, which abandonAudioFocus later uses
 * to release focus before clearing both.
 */
package com.im.common.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class IMAudioManager {
    private var mAudioManager: AudioManager? = null
    private var mListener: OnAudioFocusChangeListener? = null
    private var mFocusRequest: AudioFocusRequest? = null

    private val mHandler = object : Handler(Looper.getMainLooper()) {}

    init {
        mAudioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Returns the AudioManager's result code, or null if no manager was obtained. On O and later
     * the request pauses rather than ducks and may be granted later; streamType is used only
     * before O, and the attributes only from O on.
     */
    fun requestAudioFocus(
        @AttributeSdkUsage usageType: Int,
        @AttributeContentType contentType: Int,
        focusGain: Int,
        streamType: Int,
        listener: OnAudioFocusChangeListener,
    ): Int? {
        mListener = listener
        val mAttribute =
            AudioAttributes.Builder().setUsage(usageType).setContentType(contentType)
                .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            mFocusRequest =
                AudioFocusRequest.Builder(focusGain)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(listener)
                    .setAudioAttributes(mAttribute)
                    .build()
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFocusRequest?.let { mAudioManager?.requestAudioFocus(it) }
        } else {
            mAudioManager?.requestAudioFocus(listener, streamType, focusGain)
        }
    }

    /**
     * On O and later the stored request is abandoned first; if a listener is stored, the legacy
     * call also runs and its result is the one returned. Clearing both fields makes a second call
     * return null.
     */
    fun abandonAudioFocus(): Int? {
        var result: Int? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFocusRequest?.let { result = mAudioManager?.abandonAudioFocusRequest(it) }
        }
        mListener?.let { result = mAudioManager?.abandonAudioFocus(it) }
        mListener = null
        mFocusRequest = null
        return result
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class AttributeSdkUsage

    @Retention(AnnotationRetention.SOURCE)
    annotation class AttributeContentType
}
