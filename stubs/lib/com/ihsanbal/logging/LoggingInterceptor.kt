// Stands in for com.ihsanbal.logging (ihsanbal/LoggingInterceptor, not on Maven Central): an OkHttp interceptor that
// hands request/response lines to a Logger; only the members the SDK calls.
package com.ihsanbal.logging

import okhttp3.Interceptor
import okhttp3.Response

enum class Level { NONE, BASIC, HEADERS, BODY }

interface Logger {
    fun log(level: Int, tag: String?, msg: String?)
}

class LoggingInterceptor private constructor(private val b: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (b.level == Level.NONE) return chain.proceed(request)
        val start = System.nanoTime()
        b.logger?.log(b.type, "Request", "--> ${request.method} ${request.url}" + if (b.level != Level.BASIC) "\n${request.headers}" else "")
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        b.logger?.log(b.type, "Response", "<-- ${response.code} ${request.url} (${ms}ms)" + if (b.level != Level.BASIC) "\n${response.headers}" else "")
        return response
    }

    class Builder {
        internal var level = Level.BASIC
        internal var type = 4
        internal var logger: Logger? = null

        fun setLevel(level: Level) = apply { this.level = level }

        /** android.util.Log 级别 */
        fun log(type: Int) = apply { this.type = type }

        fun logger(logger: Logger) = apply { this.logger = logger }

        fun build() = LoggingInterceptor(this)
    }
}
