/*
 * Names this file's JVM class and keeps the endpoint path as a private constant.
 */
@file:JvmName("ClearMessageByChatIdsKt")

package com.im.sdk.api

private const val PATH = "/clearMessageByChatIds"
