/*
 * Declares the transport contract: send an optional string payload to a path under a Net
 * configuration, with or without a token, and get the response body back as a ResponseResult.
 */
package com.im.common.net.client

import com.im.common.net.ResponseResult
import com.im.common.net.config.Net
import java.lang.reflect.Type

interface StreamClientDelegate {

    suspend fun request(net: Net, token: String, data: String?, path: String, type: Type): ResponseResult<String?>

    suspend fun requestNoToken(net: Net, data: String?, path: String, type: Type): ResponseResult<String?>

}
