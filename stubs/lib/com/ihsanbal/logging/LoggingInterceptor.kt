// Stands in for com.github.ihsanbal:LoggingInterceptor (not served): only the members the SDK calls.
package com.ihsanbal.logging

import okhttp3.Interceptor
import okhttp3.Response

enum class Level { BASIC }

fun interface Logger {
    fun log(level: Int, tag: String?, msg: String?)
}

/** Logs each request line and the answer's status through the logger. */
class LoggingInterceptor private constructor(private val type: Int, private val logger: Logger?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logger?.log(type, TAG, "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        logger?.log(type, TAG, "<-- ${response.code} ${request.url}")
        return response
    }

    class Builder {
        private var type = 4
        private var logger: Logger? = null

        fun setLevel(level: Level) = this

        fun log(type: Int) = apply { this.type = type }

        fun logger(logger: Logger) = apply { this.logger = logger }

        fun build() = LoggingInterceptor(type, logger)
    }

    private companion object {
        const val TAG = "LoggingI"
    }
}
