/*
 * Turns a message type code plus its raw text into the text to display. Codes 2 to 5 and 7 to 10
 * each return a localized label wrapped in square brackets. Any other code returns the given text
 * with at most one kind of gift token swapped for a localized red-packet string. When that text
 * contains "[", the result is also passed through ExpressionUtils to create emoji spans at 16dp.
 */
package com.im.sdk.view.ext

import android.text.SpannableStringBuilder
import com.blankj.utilcode.util.StringUtils.getString
import com.im.common.utils.ExpressionUtils
import com.im.sdk.R

fun Int.convertText(defaultText: CharSequence?): CharSequence? {
    // For example, 3.convertText(x) returns "[" plus the voice string plus "]" and ignores x
    // entirely.
    return when (this) {
        2 -> {
            "[${getString(R.string.name_album)}]"
        }
        3 -> {
            "[${getString(R.string.voice)}]"
        }
        4 -> {
            "[${getString(R.string.string_im_video)}]"
        }
        5 -> {
            "[${getString(R.string.string_file)}]"
        }
        7 -> {
            "[${getString(R.string.string_wallet_transfer)}]"
        }
        8 -> {
            "[${getString(R.string.string_voice)}]"
        }
        9 -> {
            "[${getString(R.string.me_applet_home_name)}]"
        }
        10 -> {
            "[${getString(R.string.name_moments)}]"
        }
        else -> {
            // A "[" in the text is the only trigger for emoji processing, and a null text always
            // takes the else branch.
            if (defaultText != null && defaultText.contains("[")) {
                val mDefaultText = when {
                    // Only the first matching token in the order gift1, gift2, gift3, gift4, gift
                    // is replaced, although every occurrence of that one token is replaced. For
                    // text holding both "@{gift1}" and "@{gift2}", only "@{gift1}" changes.
                    defaultText.contains("@{gift1}") -> {
                        """@\{gift1}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_1)}")
                    }
                    defaultText.contains("@{gift2}") -> {
                        """@\{gift2}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_2)}")
                    }
                    defaultText.contains("@{gift3}") -> {
                        """@\{gift3}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_3)}")
                    }
                    defaultText.contains("@{gift4}") -> {
                        """@\{gift4}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_4)}")
                    }
                    defaultText.contains("@{gift}") -> {
                        """@\{gift}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_title)}")
                    }
                    else -> {
                        defaultText
                    }
                }
                // The result is whatever createEmoji builds from the substituted text, with both
                // emoji dimensions set to 16dp converted to pixels.
                ExpressionUtils.getInstance().createEmoji(SpannableStringBuilder(mDefaultText), dpToPx(16f), dpToPx(16f))
            } else {
                // This is the same gift substitution without emoji spans, so the safe calls make a
                // null text fall through to return null.
                val mDefaultText = when {
                    defaultText?.contains("@{gift1}") == true -> {
                        """@\{gift1}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_1)}")
                    }
                    defaultText?.contains("@{gift2}") == true -> {
                        """@\{gift2}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_2)}")
                    }
                    defaultText?.contains("@{gift3}") == true -> {
                        """@\{gift3}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_3)}")
                    }
                    defaultText?.contains("@{gift4}") == true -> {
                        """@\{gift4}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_gift_4)}")
                    }
                    defaultText?.contains("@{gift}") == true -> {
                        """@\{gift}""".toRegex().replace(defaultText, " ${getString(R.string.string_red_packet_title)}")
                    }
                    else -> {
                        defaultText
                    }
                }
                // The result is a plain String when a token was replaced, or otherwise the
                // original CharSequence unchanged.
                mDefaultText
            }
        }
    }
}
