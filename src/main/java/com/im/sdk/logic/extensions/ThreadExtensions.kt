/*
 * Helpers that move coroutine work onto the IO dispatcher, either without waiting or returning the
 * block's result.
 */
package com.im.sdk.logic.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程异步执行
 */
fun globalIO(block: suspend () -> Unit) {
    // GlobalScope binds the job to no lifecycle, and the caller gets no Job back.
    GlobalScope.launch(Dispatchers.IO) {
        block()
    }
}

/**
 * 切换到 IO 线程执行并返回结果
 */
suspend inline fun <T> fetchIO(crossinline block: suspend CoroutineScope.() -> T): T {
    // crossinline is required because block runs inside withContext's lambda.
    return withContext(Dispatchers.IO) {
        block()
    }
}
