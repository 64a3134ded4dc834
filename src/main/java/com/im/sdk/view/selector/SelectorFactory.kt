/*
 * Gives a public entry point for each selector kind, each of which just constructs it; unPartOf
 * defaults to an empty list.
 */
package com.im.sdk.view.selector

object SelectorFactory {
    fun allOf(): Selector {
        return SelectAll()
    }

    fun partOf(partList: List<String>): Selector {
        return SelectPart(partList)
    }

    fun unPartOf(unPartList: List<String> = listOf()): Selector {
        return UnSelectPart(unPartList)
    }

    fun selectTime(from: Time, to: Time): Selector {
        return RecentTimeSelector(from, to)
    }
}
