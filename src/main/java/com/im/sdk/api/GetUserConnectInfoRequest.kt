/*
 * Request body; Gson writes the auids list, including null, as JSON.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetUserConnectInfoRequest(
    var auids: List<String>?
)
