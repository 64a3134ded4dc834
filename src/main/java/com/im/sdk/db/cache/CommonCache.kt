/*
 * Key-value helpers over MMKV. The access key and the excluded chat IDs go to the context's own
 * store, while the map key and icon URL go to a shared store named IMSDK. Missing string values
 * read back as empty.
 */
package com.im.sdk.db.cache

import com.im.sdk.IMSdk.IMSDKContext
import com.tencent.mmkv.MMKV

private const val KEY_AK = "str_ak"

/**
 * Reads the key from the context's space, not from the value that saveAk stores.
 */
internal fun getAk(imContext: IMSDKContext): String {
    return imContext.space.ak
}

internal fun saveAk(ak: String, imContext: IMSDKContext) {
    imContext.mmkv?.encode(KEY_AK, ak)
}

internal fun saveMapKey(key: String) {
    MMKV.mmkvWithID("IMSDK", MMKV.SINGLE_PROCESS_MODE).encode("str_map_key", key)
}

internal fun getMapKey(): String {
    return MMKV.mmkvWithID("IMSDK", MMKV.SINGLE_PROCESS_MODE).decodeString("str_map_key", "") ?: ""
}

internal fun saveMapIconUrl(iconUrl: String) {
    MMKV.mmkvWithID("IMSDK", MMKV.SINGLE_PROCESS_MODE).encode("str_map_icon_url", iconUrl)
}

internal fun getMapIconUrl(): String {
    return MMKV.mmkvWithID("IMSDK", MMKV.SINGLE_PROCESS_MODE).decodeString("str_map_icon_url", "") ?: ""
}


internal fun setExcludeChatIds(chatIds: Set<String>, imContext: IMSDKContext) {
    imContext.mmkv?.encode("json_exclude_chatIds", chatIds)
}

/**
 * With no MMKV instance on the context, setExcludeChatIds writes nothing and this returns an empty
 * mutable set.
 */
internal fun getExcludeChatIds(imContext: IMSDKContext): Set<String> {
    return imContext.mmkv?.decodeStringSet("json_exclude_chatIds") ?: mutableSetOf()
}
