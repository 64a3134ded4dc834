/*
 * Builds the header map the network layer attaches to requests. It merges the fixed ak and
 * deviceId given at construction with values read fresh on each call. Those values are a generated
 * request id, the Android version name from DeviceUtils, the current IMLanguageUtil language and
 * the device brand and model.
 */
package com.im.sdk.config

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.im.common.net.config.RequestHeadersCallback
import com.im.common.net.id.SnowflakeDistributeId
import com.im.sdk.logic.util.IMLanguageUtil
import java.util.concurrent.ConcurrentHashMap

class IMRequestHeadersCallbackImpl(
    val ak: String,
    val deviceId: String
) : RequestHeadersCallback {
    /**
     * One generator per callback instance. It is created with both constructor arguments set to 0.
     */
    private val idWorker = SnowflakeDistributeId(0L, 0L)

    override fun getRequestHeadersParams(): ConcurrentHashMap<String, String> {
        // A new map is built on each call, so callers can change it without affecting later
        // requests.
        return ConcurrentHashMap<String, String>().apply {
            put("ak", ak)
            // nextId() runs once per call, so every header map carries a freshly generated req-id.
            put("req-id", idWorker.nextId().toString())
            put("version", "1.0.0")
            put("over", "Android" + DeviceUtils.getSDKVersionName())
            put("lang", IMLanguageUtil.currentLanguage)
            put("os", "android")
            put("device-id", deviceId)
            put("Content-Type", "application/json")
            put("device-name",Build.BRAND + " " + Build.MODEL)
        }
    }


}
