/*
 * Outcome of a request: a value, or an IMException describing the failure.
 */
package com.im.common.net

import com.im.common.net.exception.IMException

//网络请求结果：成功或失败
sealed class ResponseResult<out T> {
    data class Success<out T>(val value: T) : ResponseResult<T>()
    data class Failure(val throwable: IMException?) : ResponseResult<Nothing>()
}
