/*
 * Zero constants shared by the swipe callback for offsets, alpha and movement flags.
 */
package com.im.sdk.view.swipe

internal const val ZERO_FLOAT = 0f
internal const val NONE_INT = 0
