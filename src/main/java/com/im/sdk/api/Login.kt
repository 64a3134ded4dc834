/*
 * Posts a login request to the IM service through ApiNoTokenService and turns the reply's code
 * into an SDK login error. execute sends the request as JSON, reads the reply as a
 * BaseResponseEntity of LoginResponse, and returns any result that is not Success unchanged. A
 * successful reply whose code is nonzero becomes a Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiNoTokenService
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.config.LoginError

object Login {
    private val LOGIN_API = "/login"
    //100014（ENV_NOT_MATCH=100014）错误码代表打包的app环境和服务器所在环境不一致的情况
    private const val ENV_NOT_MATCH = 100014

    suspend fun execute(
        requestLogin: LoginRequest,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<LoginResponse> {
        val type = GsonUtils.getType(BaseResponseEntity::class.java, LoginResponse::class.java)
        val net =
            imContext.nf.getOrCreateNetByServiceName(
                "IM_SERVICE_NAME",
                imContext as IMContext<*, *>
            )
        val result = ApiNoTokenService.post<LoginResponse>(requestLogin.toJson().toString(),
            LOGIN_API,
            type,
            net)
        // A result that is not Success is passed back, only cast to the login result type.
        if (result !is ResponseResult.Success<*>)
            return result as ResponseResult<LoginResponse>
        val resultData = result.value as LoginResponse?
        resultData?.code?.let {
            if (it != 0) {
                // Server code 100014 maps to LoginError.ENV_NOT_MATCH. Any other nonzero code, for
                // example 1, maps to LoginError.UNKNOWN. Both carry an empty message.
                return if (it == ENV_NOT_MATCH) {
                    ResponseResult.Failure(
                        IMException(
                            LoginError.ENV_NOT_MATCH.code,
                            ""
                        )
                    )
                } else {
                    ResponseResult.Failure(
                        IMException(
                            LoginError.UNKNOWN.code,
                            ""
                        )
                    )
                }
            }
        }
        return result as ResponseResult<LoginResponse>
    }
}
