/*
 * Request body holding a single nullable id list, null by default.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class DelMessageRequest(
    var ids: List<String>? = null
)
