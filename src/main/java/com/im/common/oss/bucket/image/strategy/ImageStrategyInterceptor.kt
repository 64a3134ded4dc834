/*
 * Suspending step mapping a possibly null ImageUrlParse to a nullable ResponseResult<String>.
 */
package com.im.common.oss.bucket.image.strategy

import com.im.common.net.ResponseResult
import com.im.common.oss.bucket.image.parse.ImageUrlParse

interface ImageStrategyInterceptor {

    suspend fun intercept(imageUrlParse: ImageUrlParse?): ResponseResult<String>?

}
