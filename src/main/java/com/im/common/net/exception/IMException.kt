/*
 * Request exception with an optional numeric code and related data; parse wraps any Throwable as a
 * ResponseResult.Failure.
 */
package com.im.common.net.exception

import com.im.common.net.ResponseResult
import java.io.IOException

/**
 * 请求异常: code为错误码, mExtra为附带的关联数据(如消息amid)
 */
class IMException(val code: Int? = null, msg: String? = null, relationId: Any? = null) : Exception(msg) {
    /**
     * Holds the relationId given to the constructor, for example the SendMessageResult that
     * identifies a message whose send failed.
     */
    val mExtra: Any? = relationId

    /**
     * Takes both the code and the message from the enum entry.
     */
    constructor(error: IMError) : this(error.code, error.dec)

    /**
     * Leaves the code null.
     */
    constructor(msg: String?) : this(null, msg)

    companion object {
        // The same as IMException(IMError.ERROR_COMMON): code -1.
        fun common() = IMException(IMError.ERROR_COMMON)

        // 异常转为失败结果: 网络IO异常为网络错误
        fun parse(e: Throwable): ResponseResult.Failure = ResponseResult.Failure(
            when (e) {
                is IMException -> e
                is IOException -> IMException(IMError.ERROR_NETWORK)
                else -> IMException(IMError.ERROR_OTHER_EXCEPTION.code, e.message)
            }
        )
    }
}
