/*
 * Pairs two non-null identifiers, aChatId and amid, kept by @Keep.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class SendMessageResult(
    val aChatId: String,
    val amid: String
)
