/*
 * Each read gives a new MD5 digest of the current millisecond time joined with Random.create(6).
 */
package com.im.sdk.logic.util

import com.im.common.utils.Random
import com.im.common.utils.hash.MD5

object OpCodeUtil {
    private const val TAG = "OpCodeUtil"

    val opCodeString: String
        get() {
            val opCode = System.currentTimeMillis().toString() + Random.create(6)
            return MD5.create(opCode)
        }
}
