/*
 * Declares the chat-active request path as a private constant, visible only in this file.
 */
@file:JvmName("ChatActiveKt")

package com.im.sdk.api

private const val PATH = "/chatActive"
