package com.im.sdk.view.vo

import java.util.concurrent.TimeUnit

val DEL_TIME = TimeUnit.MINUTES.toMillis(2)//消息撤回的限制时间 2分钟内可撤回

/**
 * 本地时间戳消息 contentType
 */
const val ContentType_Local_Timestamp = 8889
