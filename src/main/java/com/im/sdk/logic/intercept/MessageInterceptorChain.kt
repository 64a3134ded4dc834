/*
 * Runs interceptors in list order. Each proceed call hands a new chain at index + 1, holding the
 * given messages, to the interceptor at index, so each step can see the output of the one before.
 */
package com.im.sdk.logic.intercept

import com.im.sdk.db.model.IMMessageEntity

class MessageInterceptorChain(
    private val interceptors: List<MessageInsertInterceptor>?,
    val index: Int = 0,
    val messageList: List<IMMessageEntity>
) : MessageInsertInterceptor.Chain {

    override suspend fun proceed(messages: List<IMMessageEntity>): List<IMMessageEntity> {
        // With a null list or no interceptors left, the messages return unchanged; two
        // interceptors stop at index 2.
        if (index >= (interceptors?.size ?: 0)) return messages
        val next = MessageInterceptorChain(interceptors, index + 1, messages)
        val interceptor = interceptors?.getOrNull(index)
        return interceptor?.intercept(next) ?: messages
    }
}
