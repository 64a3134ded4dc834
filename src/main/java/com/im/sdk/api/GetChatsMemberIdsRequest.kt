/*
 * Serializable request model with an optional list of id strings; Keep protects it from shrinking.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetChatsMemberIdsRequest(
    var ids: List<String>? = null
)
