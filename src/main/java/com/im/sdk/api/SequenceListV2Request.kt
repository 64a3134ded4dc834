/*
 * Same shape as SequenceListRequest: one non-null sequence number, kept by @Keep.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class SequenceListV2Request(
    var sequence: Long
)
