/*
 * Chainable handlers for ResponseResult: each runs its action only for its matching variant, then
 * returns the receiver unchanged.
 */
package com.im.common.net.extensions

import com.im.common.net.ResponseResult

inline fun <T> ResponseResult<T?>.onSuccess(action: ((value: T?) -> Unit)): ResponseResult<T?> {
    if (this is ResponseResult.Success) action(value)
    return this
}

inline fun <T> ResponseResult<T?>.onError(action: ((errorCode: Int, errorMsg: String?) -> Unit)): ResponseResult<T?> {
    // A missing throwable gives code 0 and an empty message.
    if (this is ResponseResult.Failure) action(throwable?.code ?: 0, throwable?.message ?: "")
    return this
}
