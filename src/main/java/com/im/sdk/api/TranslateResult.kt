/*
 * Holds a message id, its translated text and a numeric status.
 */
package com.im.sdk.api

data class TranslateResult(
    var mid: String? = null,
    var translation: String? = null,
    var translateStatus: Int = 0
)
