@file:JvmName("GetGroupConvSettingsKt")

package com.im.sdk.api

/**
 * 获取群组会话配置
 */
private const val GET_GROUP_CONVSETTINGS_API = "/getGroupConvSettings"
