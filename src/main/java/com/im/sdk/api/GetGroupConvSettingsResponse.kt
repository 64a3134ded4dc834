/*
 * Payload wrapping the item list; items stays null when the key is absent.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupConvSettingsResponse(
    val items: List<GetGroupConvSettingsItem>? = null
)
