/*
 * Top-level constants repeating the 240 minimum and 540 maximum thumbnail bounds used in
 * ImThumbUtils.
 */
package com.im.common.oss.bucket.utils

/**
 * 图片的最小宽高
 */
const val THUMB_MIN_WIDTH = 240
const val THUMB_MIN_HEIGHT = 240
/**
 * 图片最大高宽
 */
const val THUMB_MAX_WIDTH = 540
const val THUMB_MAX_HEIGHT = 540
const val THUMB_AVATAR_MIN_WIDTH = 240
const val THUMB_AVATAR_MIN_HEIGHT = 240
