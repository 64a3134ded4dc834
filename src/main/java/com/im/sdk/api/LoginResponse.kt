package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 登录响应数据类
 * 用于接收登录接口返回的结果
 * 
 * @property code 错误码
 * @property expiresIn 访问令牌过期时间
 * @property refreshToken 刷新令牌
 * @property token 访问令牌
 * @property userId 用户ID
 * @property language 用户语言设置
 */
@Keep
data class LoginResponse(
    @SerializedName("err_code")
    var code: Int? = 0,

    @SerializedName("expires_in")
    var expiresIn: Int? = 0,

    @SerializedName("id")
    var userId: String? = "",

    @SerializedName("language")
    var language: String? = "",

    @SerializedName("refresh_token")
    var refreshToken: String? = "",

    @SerializedName("token")
    var token: String? = "",
)
