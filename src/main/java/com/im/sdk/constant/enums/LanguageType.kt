/*
 * Supported languages, each carrying the short code string exposed through value; Traditional
 * Chinese uses a script-style tag.
 */
package com.im.sdk.constant.enums

enum class LanguageType(val value:String) {
    SimplifiedChinese("cn"),// 简体中文
    English("en"),
    Turkish("tr"),
    TraditionalChinese("zh-hant"),
    Indonesia("in"),
    Spain("es"),
    Japanese("ja"),
    Korean("ko"),
    Portuguese("pt")

}
