/*
 * Lists request error codes with their messages, and maps a code back to its message.
 */
package com.im.common.net.exception

/**
 * 网络请求错误码
 */
enum class IMError(val code: Int, val dec: String) {
    ERROR_TOKEN(401, "token失效"),
    ERROR_COMMON(-1, "请求失败"),
    ERROR_NETWORK(-2, "网络异常"),
    ERROR_MESSAGE_NULL(-3, "消息不存在"),
    ERROR_OTHER_EXCEPTION(-4, "未知异常");

    companion object {
        /**
         * An unknown code, for example 500, falls back to the ERROR_COMMON message.
         */
        fun getDec(code: Int): String = entries.firstOrNull { it.code == code }?.dec ?: ERROR_COMMON.dec
    }
}
