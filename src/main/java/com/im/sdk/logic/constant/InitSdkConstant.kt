package com.im.sdk.logic.constant

/**
 * Init state codes; SUCCESS and FAIL refer to database initialisation, not login.
 */
object InitSdkConstant {
    //初始化
    const val INIT_SDK_ORIGIN = 0//最原始状态
    const val INIT_SDK_LOGGING = 1//调登录接口中
    const val INIT_SDK_SUCCESS = 2//数据库初始化成功
    const val INIT_SDK_FAIL = 3//数据库初始化失败
    const val INIT_SDK_UPGRADE = 4//当前正在更新
    const val INIT_SDK_TOKEN_ERROR = 5//token失效 需要退出登录
}
