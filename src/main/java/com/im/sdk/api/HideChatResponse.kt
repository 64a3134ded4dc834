/*
 * Reply of the hide-chat call; HideChat treats any nonzero status as failure.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
class HideChatResponse {
    var status = 0
}
