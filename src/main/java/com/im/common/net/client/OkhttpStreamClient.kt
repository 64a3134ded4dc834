/*
 * Sends JSON requests through OkHttp and turns each outcome into a ResponseResult. One client,
 * built once in init with 60-second connect, read and write timeouts and basic logging sent to
 * IMLogUtils, is shared by both request methods. Each call joins net.host and path into the URL,
 * adds headers, posts the data when present, and maps a 2xx reply, any other status or a thrown
 * exception to Success or Failure.
 */
package com.im.common.net.client

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.ihsanbal.logging.Logger
import com.im.common.net.ResponseResult
import com.im.common.net.config.Net
import com.im.common.net.exception.IMError
import com.im.common.net.exception.IMException
import com.im.common.utils.IMLogUtils
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkhttpStreamClient : StreamClientDelegate {

    /**
     * Media type attached to every request body, so the payload is always sent as
     * application/json.
     */
    private val JSON: MediaType = "application/json".toMediaType()

    private lateinit var okHttpClient: OkHttpClient

    init {
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(
                LoggingInterceptor
                    .Builder()
                    .setLevel(Level.BASIC)
                    .log(2)
                    .logger(object : Logger {
                        override fun log(level: Int, tag: String?, msg: String?) {
                            // Log lines go out as warnings under the tag OkHttp; a null message is
                            // written as an empty string, and the interceptor's level and tag are
                            // not used.
                            IMLogUtils.getInstance().w("OkHttp", msg ?: "", false)
                        }
                    })
                    .build()
            )

        okHttpClient = okHttpClientBuilder.build()
    }

    override suspend fun request(
        net: Net,
        token: String,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<String?> {
        try {
            // A null data yields no body, which later leaves the request as a GET.
            val body: RequestBody? = data?.let { data.toRequestBody(JSON) }
            val request = Request.Builder().apply {
                url(net.host + path)
                addHeader("token", token)
                // Extra headers from the Net config's callback are added after the token header;
                // if the callback or its map is null, none are added.
                net.headerCallback?.requestHeadersParams?.let { maps ->
                    maps.forEach { (key, value) ->
                        addHeader(key, value)
                    }
                }
                // Without a body the builder keeps its default GET method.
                body?.let {
                    post(body)
                }
            }.build()

            // 执行请求
            val response: Response = okHttpClient.newCall(request).execute()
            // isSuccessful covers codes 200 to 299; for example a 404 becomes a Failure with
            // ERROR_COMMON and its body is never read.
            return if (response.isSuccessful) {
                ResponseResult.Success(response.body?.string())
            } else {
                ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Network errors, timeouts and other exceptions are handed to IMException.parse to
            // build the Failure result.
            return IMException.parse(e)
        }
    }

    override suspend fun requestNoToken(
        net: Net,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<String?> {
        try {
            val body: RequestBody? = data?.let { data.toRequestBody(JSON) }

            // Same flow as request, except that no token header is added.
            var request = Request.Builder().apply {
                url(net.host + path)
                 net.headerCallback?.requestHeadersParams?.let { maps ->
                    maps.forEach { (key, value) ->
                        addHeader(key, value)
                    }
                }
                body?.let {
                    post(body)
                }

            }.build()

            val response: Response = okHttpClient.newCall(request).execute()
            return if (response.isSuccessful) {
                ResponseResult.Success(response.body?.string())
            } else {
                ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return IMException.parse(e)
        }
    }
}
