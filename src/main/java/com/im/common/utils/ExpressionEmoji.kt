/*
 * Mutable holder of an emoji's type, code and data; equality compares all three.
 */
package com.im.common.utils

data class ExpressionEmoji(
    var type: Int,
    var code: String,
    var data: Int
)
