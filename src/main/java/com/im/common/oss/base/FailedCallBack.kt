/*
 * Failure callback; onFailed is handed a non-null Error.
 */
package com.im.common.oss.base

/**
 * 返回失败回调
 */
interface FailedCallBack {
    fun onFailed(e: Error)
}
