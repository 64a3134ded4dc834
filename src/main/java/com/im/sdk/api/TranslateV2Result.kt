/*
 * Mutable data holder whose mid, translationContent and lang are nullable, while translateStatus
 * defaults to zero.
 */
package com.im.sdk.api

data class TranslateV2Result(
    var mid: String? = null,

    var translationContent: String? = null,

    var translateStatus: Int = 0,

    var lang: String? = null
)
