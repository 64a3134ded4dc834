package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 消息操作数据传输对象类
 * 用于表示消息可执行的操作
 * 
 * @property name 操作名称
 */
@Keep
data class MessageInfoActionDto(
	@SerializedName("name")
	var name:String ?= null
)
