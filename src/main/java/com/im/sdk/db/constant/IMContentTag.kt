package com.im.sdk.db.constant

// 消息内容类型标记，IMMessageContent.messageContentType 运行时读取
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IMContentTag(val type: Int)
