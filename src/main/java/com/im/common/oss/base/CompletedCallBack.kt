package com.im.common.oss.base

/**
 * 返回结果回调
 */
interface CompletedCallBack<T> : SuccessCallBack<T>, FailedCallBack
