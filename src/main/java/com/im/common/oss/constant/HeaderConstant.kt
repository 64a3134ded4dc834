/*
 * Names of the HTTP request headers, such as the request id, language, OS and Content-Type, kept
 * as string constants.
 */
package com.im.common.oss.constant

object HeaderConstant {
    /**
     * 请求id
     */
    const val REQ_ID = "req-id"

    const val AK = "ak"
    const val OVER = "over"
    const val LANG = "lang"
    const val VERSION = "version"
    const val OS = "os"

    /**
     *  内容类型
     */
    const val CONTENT_TYPE = "Content-Type"

    const val DEVICE_NAME = "device-name"
}
