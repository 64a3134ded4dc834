/*
 * Turns a raw user keyword into a SQLite full-text match string. formatSearchKey escapes the text
 * with DatabaseUtils.sqlEscapeString, then picks a shape by whether the input has a space, is
 * shorter than two characters, or holds a character above U+FFFF. The split helpers put a space
 * before each Han character and turn bracketed letter tags into a space.
 */
package com.im.sdk.logic.manager

import android.database.DatabaseUtils

import java.util.regex.Pattern

object IMFtsSearchLogic {
    /**
     * sql 转译
     * 特殊字符使用双引号包裹
     * 汉字使用空格分割
     */
    fun formatSearchKey(keywords: String): String {
        // sqlEscapeString wraps the text in single quotes and doubles inner single quotes; the
        // branch tests below still look at the raw keywords.
        val mKeywords = DatabaseUtils.sqlEscapeString(keywords)
        return when {
            // 包含空格
            keywords.contains(" ") -> {
                "'\"${splitContentWithoutSpace(mKeywords)}\"'"
            }
            keywords.length < 2 -> {
                " \"$mKeywords\""
            }
            // The raw text is escaped with a trailing * appended, which FTS reads as a prefix
            // match.
            isEmoji(keywords) -> {
                DatabaseUtils.sqlEscapeString("$keywords*")
            }
            else -> {
                "'\"${splitContent(mKeywords)}\"'"
            }
        }
    }

    private fun isEmoji(string: String?): Boolean {
        if (string == null) {
            return false
        }
        // Java regex matches by code point, so this finds any character above U+FFFF (a surrogate
        // pair), such as many emoji.
        val pattern = Pattern.compile("[^\\u0000-\\uFFFF]")
        val matcher = pattern.matcher(string)
        return matcher.find()
    }


    fun splitContent(content: String?): String {
        if (content.isNullOrBlank()) {
            return ""
        }
        // Tags of 1 to 30 ASCII letters in square brackets become one space, then each Han
        // character gets a leading space, e.g. a[ok]中文 becomes "a  中 文".
        val pattern = Pattern.compile("\\[[A-Za-z]{1,30}\\]")
        val emojiContent = pattern.matcher(content).replaceAll(" ")
        val sb = StringBuffer()
        for (i in emojiContent.indices) {
            val c = emojiContent[i]
            val sc = Character.UnicodeScript.of(c.code)
            if (i <= content.length - 1 && sc === Character.UnicodeScript.HAN) {
                sb.append(" ").append(c)
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }


    /**
     * 为输入字符串中的每个字符后添加一个空格，除了已经是空格的字符
     * @param content 输入的字符串
     * @return 返回处理后的字符串
     */
    fun addSpaceToCharacters(content: String): String {
        // Example: "ab c" gives "a b  c"; an existing space is kept as is, and trim drops only the
        // final added space.
        val result = StringBuilder()
        for (charAt in content) {
            if (charAt == ' ') {
                result.append(charAt)  // 当前字符是空格，直接添加
            } else {
                result.append(charAt).append(' ')  // 当前字符非空格，添加字符后加一个空格
            }
        }
        // 移除末尾可能的多余空格
        return result.toString().trim()
    }

    private fun isEmojiCharacter(codePoint: Char): Boolean {
        return (codePoint.code == 0x0) ||
                (codePoint.code == 0x9) ||
                (codePoint.code == 0xA) ||
                (codePoint.code == 0xD) ||
                (codePoint.code >= 0x20 && codePoint.code <= 0xD7FF) ||
                (codePoint.code >= 0xE000 && codePoint.code <= 0xFFFD) ||
                (codePoint.code >= 0x10000 && codePoint.code <= 0x10FFFF)
    }

    /**
     * Same tag replacement and Han spacing as splitContent, used for keywords that contain a
     * space; blank input yields an empty string.
     */
    private fun splitContentWithoutSpace(content: String?): String {
        if (content.isNullOrBlank()) {
            return ""
        }
        val pattern = Pattern.compile("\\[[A-Za-z]{1,30}\\]")
        val emojiContent = pattern.matcher(content).replaceAll(" ")
        val sb = StringBuffer()
        for (i in emojiContent.indices) {
            val c = emojiContent[i]
            val sc = Character.UnicodeScript.of(c.code)
            if (i <= content.length - 1 && c != ' ' && sc === Character.UnicodeScript.HAN) {
                sb.append(" ").append(c)
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }
}
