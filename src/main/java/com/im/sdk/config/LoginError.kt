/*
 * Login failure kinds, each tied to an integer code. getCode turns a raw code back into a
 * constant.
 */
package com.im.sdk.config

enum class LoginError(val code: Int) {
    /**
     * 错误码一：过期 Token 登录
     */
    TOKEN_EXPIRE(1),

    /**
     * 错误码二：授权码为空
     */
    AUTHCODE_EMPTY(2),

    /**
     * 错误码三：环境不匹配
     */
    ENV_NOT_MATCH(3),

    UNKNOWN(4),

    AUID_NOT_MATCH(5);




    companion object {

        /**
         * Codes 1, 2, 3 and 5 map to their constants. Any other code, including 4, 0 and
         * negatives, falls to else and returns UNKNOWN. For example, getCode(5) gives
         * AUID_NOT_MATCH and getCode(9) gives UNKNOWN.
         */
        fun getCode(code: Int): LoginError {
            return when (code) {
                TOKEN_EXPIRE.code -> TOKEN_EXPIRE
                AUTHCODE_EMPTY.code -> AUTHCODE_EMPTY
                ENV_NOT_MATCH.code -> ENV_NOT_MATCH
                AUID_NOT_MATCH.code -> AUID_NOT_MATCH
                else -> UNKNOWN
            }
        }
    }

}
