package com.im.sdk.logic.content

/**
 * value is the short code for each part kind: "u" for a user mention, "t" for plain text.
 */
enum class AtPartType(val value: String) {
    /**
     * - t u => {t: @字符串，u:用户id}
     */
    AT_TYPE_USER("u"),

    /**
     * 没有@的文本
      */
    AT_TYPE_TEXT("t")
}
