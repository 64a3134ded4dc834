/*
 * Gson response model holding a nullable status code that defaults to zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
class UpdateUserNameResponse {
    var status: Int? = 0
}
