/*
 * Holds the device name Gson reads from a device_name JSON field.
 */
package com.im.sdk.push

import com.google.gson.annotations.SerializedName

data class SqueezedOfflineDto(
    /**
     *  设备名称
     */
    @SerializedName("device_name")
    var deviceName: String? = ""
)
