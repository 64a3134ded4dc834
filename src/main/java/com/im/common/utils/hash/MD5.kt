/*
 * Wraps EncryptUtils MD5 of a string. The result is lowercased with Locale.ROOT, so it does not
 * depend on the device locale.
 */
package com.im.common.utils.hash

import com.blankj.utilcode.util.EncryptUtils
import java.util.Locale

object MD5 {
    // 字符串的md5(小写16进制)
    fun create(content: String): String = EncryptUtils.encryptMD5ToString(content).lowercase(Locale.ROOT)
}
