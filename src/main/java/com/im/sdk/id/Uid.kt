/*
 * Maps auid to a uid: it is returned unchanged under the default ak; otherwise it becomes the
 * lowercase hex MD5 of auid, ak and "createUId".
 */
package com.im.sdk.id

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.im.sdk.config.Config

object Uid {

    private const val create = "createUId"

    fun create(auid: String, ak: String): String {
        if (ak == Config.DEFAULT_AK) {
            return auid
        }
        val data = auid + ak + create
        return ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(data.toByteArray()), false)
    }
}
