package com.im.sdk.api

import androidx.annotation.Keep

/**
 * 登录请求数据类
 * 用于向登录接口发送请求参数
 * 
 * @property auid 用户ID
 * @property authcode 认证码
 * @property ak 应用密钥
 * @property env 环境标识
 */
@Keep
data class LoginRequest(
    var auid: String? = null,
    var ak: String? = null,
    var authcode: String? = null,
    var env: String = "",
)
