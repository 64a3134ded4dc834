/*
 * Wraps one non-null sequence number as a request body, kept by @Keep.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class SequenceListRequest(
    var sequence: Long
)
