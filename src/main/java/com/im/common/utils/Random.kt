/*
 * Builds a string of the given length from 62 letters and digits. A length of 0 or less gives an
 * empty string.
 */
package com.im.common.utils

/**
 * 随机字符串
 */
object Random {
    private const val CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    fun create(length: Int): String = (1..length).map { CHARS.random() }.joinToString("")
}
