/*
 * Shortens long file names for a TextView. Paint.breakText splits the text into pieces that each
 * fit width, and the result joins leading text, "...", and a tail of the last
 * regex-length-plus-five characters. ellipsizeString keeps roughly two widths of leading text;
 * ellipsizeResourceFileString keeps one. A null regex counts as length 0.
 */
package com.im.sdk.view.util

import android.widget.TextView

object IMFileNameUtil {

    fun ellipsizeString(textView: TextView, str: String, regex: String?, width: Int): String {
        if (textView.paint.measureText(str) < 2 * width) {
            return str
        }

        val strs = mutableListOf<String>()
        var len = 0
        var end = 0
        var start = 0
        while (len < str.length) {
            len += end
            start = end
            if (len + 4 < str.length) {
                // breakText returns how many characters from end fit in width, so end advances by
                // one line's worth.
                end += textView.paint.breakText(
                    str,
                    end,
                    str.length,
                    true,
                    width.toFloat(),
                    null
                )

                strs.add(str.substring(start, end))
            } else {
                strs.add(str.substring(start, str.length))
            }
        }
        // Fewer than three pieces returns str unchanged.
        if (strs.size > 2) {
            val fileName = strs[0]

            val lastName = strs[1]
            val maxLength = regex?.length ?: 0
            var index = 1
            // With a four-character regex and a 30-character second piece, index is 30 − 16 = 14.
            // A second piece of 16 characters or fewer keeps only its first character.
            if (lastName.length > maxLength + 12) {
                index = lastName.length - (maxLength + 12)
            }
            var fileIndex = 0
            // A str longer than regex length plus five keeps only that many trailing characters,
            // for example the last 9 for a four-character regex; otherwise the whole str is
            // appended after "...".
            if (str.length > maxLength + 5) {
                fileIndex = str.length - (maxLength + 5)
            }
            return fileName + lastName.substring(0, index) + "..." + str.substring(
                fileIndex,
                str.length
            )
        }
        return str
    }

    /**
     * This is the one-line variant. Text narrower than one width is returned unchanged; otherwise
     * it returns part of the first piece, then "...", then the tail.
     */
    fun ellipsizeResourceFileString(textView: TextView, str: String, regex: String?, width: Int): String {
        if (textView.paint.measureText(str) < width) {
            return str
        }

        val strs = mutableListOf<String>()
        var len = 0
        var end = 0
        var start = 0
        while (len < str.length) {
            len += end
            start = end
            if (len + 4 < str.length) {
                end += textView.paint.breakText(
                    str,
                    end,
                    str.length,
                    true,
                    width.toFloat(),
                    null
                )

                strs.add(str.substring(start, end))
            } else {
                strs.add(str.substring(start, str.length))
            }
        }
        if (strs.size > 1) {
            val lastName = strs[0]
            val maxLength = regex?.length ?: 0
            var index = 1
            // With a four-character regex, a 25-character first piece keeps 25 − 12 = 13
            // characters; 12 or fewer keeps one.
            if (lastName.length > maxLength + 8) {
                index = lastName.length - (maxLength + 8)
            }
            var fileIndex = 0
            if (str.length > maxLength + 5) {
                fileIndex = str.length - (maxLength + 5)
            }
            return lastName.substring(0, index) + "..." + str.substring(
                fileIndex,
                str.length
            )
        }
        return str
    }
}
