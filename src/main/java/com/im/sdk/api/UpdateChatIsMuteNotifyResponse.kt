/*
 * Reply body that maps err_code to a nullable status, which starts at zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UpdateChatIsMuteNotifyResponse() {

    // 错误码 0成功 其他失败
    @SerializedName("err_code")
    var status: Int? = 0
}
