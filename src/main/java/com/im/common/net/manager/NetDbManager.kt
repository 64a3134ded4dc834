/*
 * Process-wide singleton holding tokens per service name, with an in-memory map in front of the
 * context's MMKV store. Writes go to both layers, reads try the map first, and clearAll wipes
 * both.
 */
package com.im.common.net.manager

import com.im.common.IMContext

import java.util.concurrent.ConcurrentHashMap

class NetDbManager private constructor() {

    // In-memory cache of tokens by service name
    private var cacheNetMap = ConcurrentHashMap<String, String>()

    fun <U> insertNet(serviceName: String, token: String,  imContext: IMContext<U, *>) {
        cacheNetMap[serviceName] = token
        // If mmkv is null, the token exists only in the map.
        imContext.mmkv?.encode(serviceName, token)
    }

    fun <U> getNetByServiceName(serviceName: String, imContext: IMContext<U, *>): String? {
        var netToken: String? = null
        if (cacheNetMap.containsKey(serviceName) && cacheNetMap[serviceName] != null) {
            netToken = cacheNetMap[serviceName]
        } else {
            // Blank or missing stored values become null and are not cached, so the next call
            // reads storage again.
            netToken = imContext.mmkv?.decodeString(serviceName)?.takeIf { it.isNotBlank() }
            netToken?.let { cacheNetMap[serviceName] = it }
        }
        return netToken
    }

    fun <U> clearAll(imContext: IMContext<U, *>){
        cacheNetMap.clear()
        imContext.mmkv?.clearAll()
    }

    companion object {
        private var instance: NetDbManager? = null

        @JvmStatic
        fun getInstance(): NetDbManager {
            // Lazily created on the first call; the lock is taken only while instance is still
            // null.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = NetDbManager()
                    }
                }
            }
            return instance!!
        }
        private const val KEY_NET = "KEY_NET"
        private var TOKEN_KEY = "NET_TOKEN"

    }
}
