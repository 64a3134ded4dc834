/*
 * Chainable holder for a pattern map and the colour string used to highlight its matches.
 */
package com.im.sdk.config

class TextMessageRegex {

    internal var textMessageRegexMap: Map<String, String> = mapOf()
    /**
     * Kept as a raw string. It is not parsed or validated here.
     */
    internal var textMessageRegexColor: String = "#00C6DB"

    fun setTextMessageRegexMap(map: Map<String, String>): TextMessageRegex {
        // Replaces the whole map by reference. Entries are not merged with earlier ones.
        textMessageRegexMap = map
        return this
    }

    fun setTextMessageRegexHighlightColor(color: String): TextMessageRegex {
        textMessageRegexColor = color
        return this

    }

}
