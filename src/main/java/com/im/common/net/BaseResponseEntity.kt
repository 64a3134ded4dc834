/*
 * Server response envelope; only code 200 counts as success.
 */
package com.im.common.net

import androidx.annotation.Keep

@Keep
data class BaseResponseEntity<T:Any?>(val code:Int,val msg:String, var data:T?=null) {
    fun isSuccess() = code == 200
}
