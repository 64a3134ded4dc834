/*
 * Switches between earpiece and speaker playback based on the proximity sensor. create registers a
 * listener that reroutes audio on each reading and holds a wake lock that blanks the screen while
 * something is near. destroy unregisters the listener, lets go of the lock and puts audio back on
 * the speaker in normal mode, so it is meant to follow create.
 */
package com.im.sdk.view.util

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.PowerManager

import com.blankj.utilcode.util.Utils

@SuppressLint("InvalidWakeLockTag")
object IMProximityUtil {

    /**
     * 使用距离传感器，靠近时切换到听筒模式并息屏。
     */
    private val context = Utils.getApp()
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null on devices that have no proximity sensor.
     */
    private val proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) // 检测接近度

    private val pm: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    /**
     * A proximity wake lock turns the screen off while the sensor reports near, so a cheek against
     * the display does not touch it.
     */
    private val wakeLock: PowerManager.WakeLock = // 靠近时息屏
        pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ProximityWake")
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun create() {
        sensorManager.registerListener(sensorListener, proximity, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun destroy() {
        sensorManager.unregisterListener(sensorListener)
        if (wakeLock.isHeld) {
            wakeLock.release()
        } else {
            // With reference counting off, release() on a lock that is not held does not throw the
            // under-locked error a counted lock would.
            wakeLock.setReferenceCounted(false)
            wakeLock.release()
        }
        // 切换扬声器
        audioManager.isSpeakerphoneOn = true
        // 切换模式
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /**
     * 根据距离传感器的数值切换听筒 / 扬声器
     */
    private val sensorListener = object : SensorEventListener {

        @SuppressLint("WakelockTimeout")
        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return
            val values = event.values

            // 当前距离
            val dis = values[0]
            // Only 0 or less counts as near: a reading of 0.0 routes playback to the earpiece,
            // while 5.0 sends it back to the speaker.
            if (dis <= 0.0f) {
                // Checking isHeld keeps repeated near readings from stacking acquire counts on the
                // counted lock.
                if (!wakeLock.isHeld) {
                    wakeLock.acquire()
                }
                // Speaker off together with MODE_IN_COMMUNICATION sends playback to the earpiece.
                audioManager.isSpeakerphoneOn = false
                // 切换模式
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            } else {
                if (!wakeLock.isHeld) {
                    wakeLock.setReferenceCounted(false)
                    wakeLock.release()
                }
                // 切换扬声器
                audioManager.isSpeakerphoneOn = true
                // 切换模式
                audioManager.mode = AudioManager.MODE_NORMAL
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }
}
