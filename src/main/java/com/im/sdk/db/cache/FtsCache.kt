/*
 * Stores the full-text-search database version and the last synced message index in the context's
 * MMKV. Reads return 0 when the key is absent or the context has no store.
 */
package com.im.sdk.db.cache

import com.im.sdk.IMSdk.IMSDKContext

internal object FtsCache {
    internal fun setVersion(version: Int, imContext: IMSDKContext) {
        imContext.mmkv?.encode("fts_db_version", version)
    }

    internal fun getVersion(imContext: IMSDKContext): Int {
        return imContext.mmkv?.decodeInt("fts_db_version", 0) ?: 0
    }

    internal fun saveSyncMessageLastIndex(id: Long, imContext: IMSDKContext) {
        imContext.mmkv?.encode("sync_message_last_index", id)
    }

    internal fun getSyncMessageLastIndex(imContext: IMSDKContext) : Long {
        return imContext.mmkv?.decodeLong("sync_message_last_index", 0L) ?: 0L
    }
}
