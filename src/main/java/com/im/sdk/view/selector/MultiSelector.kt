/*
 * Intersection of child selectors in the first child's order. and appends to this list; or wraps
 * this in a new CombineSelector.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk

/**
 * 多个选择器取交集（and）
 */
class MultiSelector(private val selectors: MutableList<Selector>) : Selector() {
    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {
        var result: List<String>? = null
        for (selector in selectors) {
            val ids = selector.select(imContext) ?: listOf()
            // The first child's ids seed the result and later children filter it. A null child
            // counts as empty and so empties the result. No children gives an empty list.
            result = result?.filter { ids.contains(it) } ?: ids
        }
        return result ?: listOf()
    }

    override fun isAll(): Boolean {
        return selectors.all { it.isAll() }
    }

    override fun or(selector: Selector): Selector {
        return CombineSelector(mutableListOf(this, selector))
    }

    override fun and(selector: Selector): Selector {
        selectors.add(selector)
        return this
    }
}
