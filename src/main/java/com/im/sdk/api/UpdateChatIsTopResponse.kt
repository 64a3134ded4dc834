/*
 * Reply body with a non-null err_code status and a nullable top_sequence, both starting at zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UpdateChatIsTopResponse() {

    // 错误码 0成功 其他失败
    @SerializedName("err_code")
    var status: Int = 0

    @SerializedName("top_sequence")
    var topSequence: Long? = 0L
}
