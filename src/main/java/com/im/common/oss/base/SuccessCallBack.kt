/*
 * Success callback; onSuccess may be handed null instead of a result.
 */
package com.im.common.oss.base

/**
 * 返回成功回调
 */
interface SuccessCallBack<T> {
    fun onSuccess(t: T?)
}
