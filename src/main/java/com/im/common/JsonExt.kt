/*
 * Converts objects and string lists to JSON text, and JSON text back to a typed object, all
 * through GsonUtils.
 */
package com.im.common

import com.blankj.utilcode.util.GsonUtils

// 对象转json
fun Any.toJson(): String = GsonUtils.toJson(this)

// json转对象
inline fun <reified T> String.toEntity(): T? = GsonUtils.fromJson(this, T::class.java)

fun List<String>.stringListToJson(): String = GsonUtils.toJson(this)
