/*
 * Request body naming the message to translate and the target language.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class TranslateV2Request constructor(
    var mid: String?,
    var lang: String?
)
