/*
 * Saves the language code in an MMKV store and reads it back on every access, falling back to
 * English when nothing is stored.
 */
package com.im.sdk.logic.util

import com.im.sdk.constant.enums.LanguageType
import com.tencent.mmkv.MMKV

object IMLanguageUtil {
    const val LANGUAGE_ID_ZH = "zh"
    const val LANGUAGE_ID_ZH_HK = "zh-HK"
    const val LANGUAGE_ID_ZH_TW = "zh-TW"
    const val LANGUAGE_ID_IN = "in"

    private var language: String = LanguageType.English.value

    var currentLanguage: String
        get() {
            val lang = MMKV.mmkvWithID("IMSDK", 1)
                .decodeString("lang", language) ?: language
            // A stored "in" is reported as "id"; other codes pass through unchanged.
            return if (lang == LANGUAGE_ID_IN) "id" else lang
        }
        set(lang) {
            MMKV.mmkvWithID("IMSDK", 1).encode("lang", lang)
        }

    @JvmStatic
    fun isChina(): Boolean {
        val language = currentLanguage
        // The check uses "cn" and "zh-hant", not the zh constants above.
        return language == "cn" || language == "zh-hant"
    }

    @JvmStatic
    fun isTurkey(): Boolean {
        return currentLanguage == "tr"
    }
}
