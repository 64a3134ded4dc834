/*
 * Posts a body through NetClient.apiNoTokenCore for the given Net. The cast to ResponseResult<T>
 * is unchecked, so T must match the type passed in.
 */
package com.im.common.oss.service

import com.im.common.net.NetClient
import com.im.common.net.ResponseResult
import com.im.common.net.config.Net
import java.lang.reflect.Type

/**
 * 不带token的接口请求(登录、存储桶)
 */
object ApiNoTokenService {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> post(data: String?, path: String, type: Type, net: Net): ResponseResult<T> =
        NetClient.getInstance().apiNoTokenCore<T>(net, data, path, type) as ResponseResult<T>
}
