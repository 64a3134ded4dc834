/*
 * Unlike MMKV, this shadow writes nothing under the directory that initialize returns, so stored
 * values last only until the resetter runs. mmkvWithID also ignores its process mode argument.
 */
package com.im.stub.mmkv

import android.content.Context
import com.tencent.mmkv.MMKV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import java.util.concurrent.ConcurrentHashMap

/**
 * 替身: com.tencent.mmkv.MMKV 的原生部分（libmmkv.so 只有安卓 ABI，JVM 上加载不了）。
 * Robolectric 影子（robolectric.properties 的 shadows）：按 mmapID 取同一个实例，键值存在内存里，每个测试后清空。
 * 只有 SDK 调用的成员。
 */
@Implements(MMKV::class)
class ShadowMMKV {
    private val map = ConcurrentHashMap<String, Any>()

    companion object {
        private val byId = ConcurrentHashMap<String, MMKV>()

        @JvmStatic @Implementation
        fun initialize(context: Context): String = context.filesDir.absolutePath + "/mmkv"

        @JvmStatic @Implementation
        fun mmkvWithID(id: String): MMKV = byId.getOrPut(id) {
            MMKV::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType).apply { isAccessible = true }.newInstance(byId.size + 1L)
        }

        @JvmStatic @Implementation
        fun mmkvWithID(id: String, mode: Int): MMKV = mmkvWithID(id)

        @JvmStatic @Resetter
        fun reset() = byId.clear()
    }

    private fun put(k: String, v: Any?): Boolean { if (v == null) map.remove(k) else map[k] = v; return true }
    private inline fun <reified T> get(k: String, def: T): T = map[k] as? T ?: def

    @Implementation fun encode(k: String, v: Boolean) = put(k, v)
    @Implementation fun encode(k: String, v: Int) = put(k, v)
    @Implementation fun encode(k: String, v: Long) = put(k, v)
    @Implementation fun encode(k: String, v: String?) = put(k, v)
    @Implementation fun encode(k: String, v: Set<String>?) = put(k, v?.toSet())
    @Implementation fun decodeBool(k: String) = get(k, false)
    @Implementation fun decodeInt(k: String, def: Int) = get(k, def)
    @Implementation fun decodeLong(k: String) = get(k, 0L)
    @Implementation fun decodeLong(k: String, def: Long) = get(k, def)
    @Implementation fun decodeString(k: String): String? = get<String?>(k, null)
    @Implementation fun decodeString(k: String, def: String?): String? = get(k, def)
    @Implementation fun decodeStringSet(k: String): Set<String>? = (map[k] as? Set<String>)?.toMutableSet()
    @Implementation fun clearAll() = map.clear()
}
