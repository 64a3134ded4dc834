/*
 * Holds the stored isMute values: 1 means muted, 0 not.
 */
@file:JvmName("IMConversationEntityKt")

package com.im.sdk.db.model

const val IS_MUTE = 1
const val IS_NOT_MUTE = 0
