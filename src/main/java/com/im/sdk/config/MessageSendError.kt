/*
 * Send failure kinds. Unlike LoginError, these carry no numeric code.
 */
package com.im.sdk.config

enum class MessageSendError {

    TOKEN_EXPIRE,

    IMAGE_EXCEED_LIMIT_SIZE,

    FILE_NOT_EXIST,

    UNKNOWN,

}
