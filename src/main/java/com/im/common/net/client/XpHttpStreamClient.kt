/*
 * Sends string request bodies over a stream client and turns each reply into a ResponseResult.
 * Both methods follow the same path: build a header map with an "api" entry taken from the path
 * plus any extra headers from the Net config, encode the body as bytes, call Send on the main
 * dispatcher, then map the returned pair. A set second element means failure, split into a network
 * error or a common error by isConnError; otherwise the first element is decoded into the success
 * value. request also sends a token header; requestNoToken does not.
 */
package com.im.common.net.client

import com.im.common.net.ResponseResult
import com.im.common.net.config.Net
import com.im.common.net.exception.IMError
import com.im.common.net.exception.IMException
import com.im.common.net.stream.stream.ClientKt
import com.im.common.net.stream.stream.Send
import com.im.common.net.stream.stream.StError
import com.im.common.utils.IMLogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

/**
 * client may be null; then Send is never called and every request with data ends as a common
 * failure.
 */
class XpHttpStreamClient(private val client: ClientKt?) : StreamClientDelegate {

    override suspend fun request(
        net: Net,
        token: String,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<String?> {
        return try {
            if (data != null) {
                val header = mutableMapOf<String, String>().apply {
                    put("token", token)
                    // Every slash is removed, not just the leading one: "/getMessageInfo" becomes
                    // "getMessageInfo" and "/a/b" becomes "ab".
                    put("api", path.replace("/", ""))
                    // These entries are added after token and api, so a callback entry with either
                    // key overwrites them.
                    net.headerCallback?.requestHeadersParams?.forEach {
                        put(it.key, it.value)
                    }
                }
                val requestBody: ByteArray = data.toByteArray()

                // The token is filtered out of the logged copy only; the map that is sent keeps
                // it.
                IMLogUtils.getInstance().w(
                    "XpClient",
                    "XpClient ========  Api: " + path + " ========= Request: ========== " +
                            "header: " + header.filterKeys { it != "token" } + " ======== requestBody: " + data
                )

                // Suspends until Send returns on the main dispatcher; a null client yields a null
                // pair instead of a call.
                val res: Pair<ByteArray?, StError?>? = withContext(Dispatchers.Main) {
                    client?.let { Send(it, requestBody, header) }
                }

                // The returns inside this let leave request itself, so the run branch below is
                // reached only when res is null or carries no error.
                res?.second?.let { err ->

                    val errInfo = err.err?.toString()

                    IMLogUtils.getInstance().w(
                        "XpClient",
                        "XpClient ========  Api: " + path + " ========= Response: " +
                                "========== OnError: " + errInfo + " isConnError: " + err.isConnError
                    )

                    // Only connection errors map to ERROR_NETWORK with its description; every
                    // other stream error becomes the common failure.
                    if (err.isConnError) {
                        return ResponseResult.Failure(
                            IMException(
                                IMError.ERROR_NETWORK.code,
                                IMError.getDec(IMError.ERROR_NETWORK.code)
                            )
                        )
                    } else {
                        return ResponseResult.Failure(IMException.common())
                    }
                } ?: run {
                    // 响应结果处理
                    if (res == null) return ResponseResult.Failure(IMException.common())
                    val onSuccess: ByteArray? = res.first

                    IMLogUtils.getInstance().w(
                        "XpClient",
                        "XpClient ========  Api: " + path + " ========= Response: ========== OnSuccess Byte: " + onSuccess
                    )

                    // Null bytes give Success(null), not a failure; bytes are decoded as UTF-8,
                    // the same charset toByteArray used for the request.
                    val responseResult = onSuccess?.let {
                        String(it)
                    }

                    // The decoded body of getMessageInfo is not logged, though the byte-array line
                    // above still is.
                    if (path != "/getMessageInfo") {

                        IMLogUtils.getInstance().w(
                            "XpClient",
                            "XpClient ========  Api: " + path + " ========= Response: ========== OnSuccess: " + responseResult
                        )
                    }
                    ResponseResult.Success(responseResult)
                }

            } else {
                // A null data is rejected before any header is built or the client is touched.
                ResponseResult.Failure(IMException.common())
            }
        } catch (throwable: Exception) {
            // Any exception from building, sending or decoding becomes the returned result through
            // IMException.parse instead of propagating.
            throwable.printStackTrace()
            IMException.parse(throwable)
        }
    }

    /**
     * Same flow as request, but the header map holds only the api entry and the callback headers,
     * with no token entry.
     */
    override suspend fun requestNoToken(
        net: Net,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<String?> {
        return try {
            if (data != null) {
                val headerMap = mutableMapOf<String, String>()
                headerMap["api"] = path.replace("/", "")
                net.headerCallback?.requestHeadersParams?.forEach {
                    headerMap[it.key] = it.value
                }
                // Unlike request, the whole header map is logged here, and the decoded body below
                // is logged for every path.
                IMLogUtils.getInstance().w(
                    "XpClient",
                    "XpClient ========  Api: " + path + " ========= Request: ========== " +
                            "header: " + headerMap + " ======== requestBody: " + data
                )
                val requestBody: ByteArray = data.toByteArray()

                val res: Pair<ByteArray?, StError?>? = withContext(Dispatchers.Main) {
                    client?.let { Send(it, requestBody, headerMap) }
                }

                res?.second?.let { err ->

                    val errInfo = err.err?.toString()

                    IMLogUtils.getInstance().w(
                        "XpClient",
                        "XpClient ========  Api: " + path + " ========= Response: " +
                                "========== OnError: " + errInfo + " isConnError: " + err.isConnError
                    )

                    if (err.isConnError) {
                        return ResponseResult.Failure(
                            IMException(
                                IMError.ERROR_NETWORK.code,
                                IMError.getDec(IMError.ERROR_NETWORK.code)
                            )
                        )
                    } else {
                        return ResponseResult.Failure(IMException.common())
                    }
                } ?: run {
                    // 响应结果处理
                    if (res == null) return ResponseResult.Failure(IMException.common())
                    val onSuccess = res.first
                    IMLogUtils.getInstance().w(
                        "XpClient",
                        "XpClient ========  Api: " + path + " ========= Response: ========== OnSuccess Byte: " + onSuccess
                    )
                    val responseResult = onSuccess?.let { String(it) }
                    IMLogUtils.getInstance().w(
                        "XpClient",
                        "XpClient ========  Api: " + path + " ========= Response: ========== OnSuccess: " + responseResult
                    )
                    // As in request, null bytes from Send still produce Success(null).
                    ResponseResult.Success(responseResult)
                }

            } else {
                ResponseResult.Failure(IMException.common())
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            IMException.parse(throwable)
        }
    }

}
