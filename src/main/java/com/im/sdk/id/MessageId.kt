/*
 * Produces message ids two ways: an ak-based digest matching ChatId and Uid, and an MD5 id seeded
 * by uid and time.
 */
package com.im.sdk.id

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.im.common.utils.Random
import com.im.common.utils.hash.MD5
import com.im.sdk.config.Config

object MessageId {

    private const val create = "createMessageId"

    fun create(id: String, ak: String): String {
        if (ak == Config.DEFAULT_AK) {
            return id
        }
        val data = id + ak + create
        return ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(data.toByteArray()), false)
    }

    /**
     * 业务通信id
     */
    fun create(uid: String): String {
        // The input mixes in current millis and Random.create(6), not only the uid.
        val mid = uid + System.currentTimeMillis() + Random.create(6) + create
        return MD5.create(mid)
    }
}
