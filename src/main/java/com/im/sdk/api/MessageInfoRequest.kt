/*
 * Gson request body holding a list of message ids under the key mids.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class MessageInfoRequest(
    var mids: List<String>? = null
)
