package com.im.sdk.logic.constant

/**
 * 7天
 */
val RECENT_TIME = java.util.concurrent.TimeUnit.DAYS.toMillis(7)
