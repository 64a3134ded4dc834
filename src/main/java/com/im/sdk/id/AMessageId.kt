/*
 * Builds an id by passing the uid, current millis, Random.create(6) output and a fixed suffix to
 * MD5.create.
 */
package com.im.sdk.id

import com.im.common.utils.Random
import com.im.common.utils.hash.MD5

/**
 * 业务通信id
 */
internal object AMessageId {
    private const val create = "createMessage"
    fun create(uid: String): String {
        val mid = uid + System.currentTimeMillis() + Random.create(6) + create
        return MD5.create(mid)
    }
}
