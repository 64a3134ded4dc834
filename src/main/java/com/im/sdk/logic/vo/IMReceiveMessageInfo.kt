/*
 * Value holder pairing an amid with an aChatId; the generated equality compares both fields.
 */
package com.im.sdk.logic.vo

data class IMReceiveMessageInfo(
    var amid: String,
    var aChatId: String
)
