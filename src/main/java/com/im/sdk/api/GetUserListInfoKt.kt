/*
 * Sets this file's JVM class name and holds the user-list endpoint path.
 */
@file:JvmName("GetUserListInfoKt")

package com.im.sdk.api

private const val GET_USER_LIST_INFO_API = "/getUserListInfo"
