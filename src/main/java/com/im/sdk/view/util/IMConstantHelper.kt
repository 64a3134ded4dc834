/*
 * Holds regex patterns for mentions, topics and links, and hex color strings used to render them.
 */
package com.im.sdk.view.util

object IMConstantHelper {

    /**
     * 提及正则表达式
     */
    const val PATTERN_MENTION = "@[\\u4e00-\\u9fa5\\w\\-]+"

    /**
     * 话题正则表达式
     */
    const val PATTERN_TOPIC = "#[ığüöçşİĞÜŞÖÇ\\x{4e00}-\\x{9fa5}\\w\\-.]{1,51}"

    /**
     * 路径正则表达式
     */
    const val PATTERN_LINK = "[a-zA-z]+://[^\\s]*"

    /***** color *****/

    const val COMMENT_REPLAY_NAME_COLOR = "#0BCADE"

    /**
     * This is the same value as COMMENT_REPLAY_NAME_COLOR.
     */
    const val MOMENT_MENTION_COLOR = "#0BCADE"

    const val MOMENT_LINK_COLOR = "#00C6DB"

    const val MOMENT_TOPIC_COLOR = "#FFA100"

}
