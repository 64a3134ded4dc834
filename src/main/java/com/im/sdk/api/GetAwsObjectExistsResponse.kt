package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * GetAwsObjectExistsResponse 数据类
 * 用于表示获取AWS对象是否存在的响应结果
 *
 * @property status 响应状态码，默认为 0
 * @property res 响应结果，默认为 false
 */
@Keep
data class GetAwsObjectExistsResponse(
    var status: Int? = 0,
    @SerializedName("res")
    var res: Boolean?=false
)
