/*
 * Gson response holding a list of message sequence items under the key items.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class MessageSequenceResponse(
    var items: List<MessageSequenceItemResponse>? = null
)
