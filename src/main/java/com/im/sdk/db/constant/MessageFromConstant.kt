package com.im.sdk.db.constant

//消息平台类型
object MessageFromConstant {
    /**
     * Platform codes start at 1, so 0 matches no source.
     */
    const val FROM_IOS = 1 //ios 消息来源

    const val FROM_ANDROID = 2 //android 消息来源
    const val FROM_WIN = 3 // 电脑 消息来源
    const val FROM_MAC = 4
}
