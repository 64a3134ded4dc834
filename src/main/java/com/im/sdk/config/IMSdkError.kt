/*
 * Error kinds, each carrying a readable message string.
 */
package com.im.sdk.config

enum class IMSdkError(val value:String) {

    TOKEN_EXPIRE("token expire"),


}
