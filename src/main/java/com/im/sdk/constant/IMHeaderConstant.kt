/*
 * Holds HTTP header names as compile-time constants; CONTENT_TYPE is the standard header, and the
 * others are custom lowercase keys.
 */
package com.im.sdk.constant

object IMHeaderConstant {
    const val REQ_ID = "req-id"
    const val AK = "ak"
    const val OVER = "over"
    const val LANG = "lang"
    const val VERSION = "version"
    const val OS = "os"
    const val CONTENT_TYPE = "Content-Type"

    const val DEVICE_ID = "device-id"
    const val DEVICE_NAME = "device-name"


}
