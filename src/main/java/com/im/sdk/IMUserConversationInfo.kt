/*
 * Mutable data class pairing auid and aChatId strings; equality and hashing use both.
 */
package com.im.sdk

data class IMUserConversationInfo (var auid: String, var aChatId: String)
