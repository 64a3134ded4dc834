/*
 * Union of child selectors. Results merge in order into a linked set, so ids keep their first-seen
 * order and duplicates drop out. or appends to this same list; and wraps this in a new
 * MultiSelector.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk

/**
 * 多个选择器取并集（or）
 */
class CombineSelector(private val selectors: MutableList<Selector>) : Selector() {
    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {
        val result = linkedSetOf<String>()
        for (selector in selectors) {
            // A child that returns null adds nothing.
            result.addAll(selector.select(imContext) ?: listOf())
        }
        return result.toList()
    }

    override fun isAll(): Boolean {
        return selectors.any { it.isAll() }
    }

    override fun or(selector: Selector): Selector {
        selectors.add(selector)
        return this
    }

    override fun and(selector: Selector): Selector {
        return MultiSelector(mutableListOf(this, selector))
    }
}
