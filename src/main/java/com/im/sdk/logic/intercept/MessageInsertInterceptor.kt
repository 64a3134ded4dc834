/*
 * Contract for steps that process messages before insertion: each intercept gets a Chain and
 * returns the list that results.
 */
package com.im.sdk.logic.intercept

import com.im.sdk.db.model.IMMessageEntity

interface MessageInsertInterceptor {

    /**
     * 拦截方法
     */
    suspend fun intercept(chain: Chain): List<IMMessageEntity>

    interface Chain {

        /**
         * 继续
         * @return 拦截器处理后的messageList
         */
        suspend fun proceed(messages: List<IMMessageEntity>): List<IMMessageEntity>
    }
}
