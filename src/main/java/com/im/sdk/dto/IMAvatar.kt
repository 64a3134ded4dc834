/*
 * Describes an avatar from one of three sources (bytes, file path or resource id), each set by its
 * own constructor.
 */
package com.im.sdk.dto

import com.blankj.utilcode.util.FileUtils

class IMAvatar {
    var avatarPath: String? = null
    var avatarResource: Int? = null
    var avatarByteArray: ByteArray? = null

    constructor(avatarBateArray: ByteArray) {
        this.avatarByteArray = avatarBateArray
    }

    constructor(avatarPath: String) {
        this.avatarPath = avatarPath
    }

    constructor(avatarResource: Int) {
        this.avatarResource = avatarResource
    }

    override fun toString(): String {
        return "avatarPath = $avatarPath avatarResource = $avatarResource avatarBateArray = $avatarByteArray"
    }

    /**
     * Checks the sources in order: any byte array passes; failing that, a non-blank path to an
     * existing file passes; failing that, a resource id other than null or 0 passes; otherwise
     * false.
     */
    fun isAvailable(): Boolean {
        if (avatarByteArray == null) {
            if (avatarPath.isNullOrBlank() || !FileUtils.isFileExists(avatarPath)) {
                if (avatarResource == null || avatarResource == 0) {
                    return false
                }
            }
        }
        return true
    }
}
