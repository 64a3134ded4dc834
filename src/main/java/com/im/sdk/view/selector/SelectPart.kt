/*
 * Turns a fixed list of raw ids into chat ids using the ak taken from the context, and never
 * reports itself as all.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.ChatId

class SelectPart(val partList: List<String>) : Selector() {
    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {
        val ak = getAk(imContext)
        // The order and length of partList carry through unchanged, and an empty list gives an
        // empty result.
        return partList.map { ChatId.create(it, ak) }
    }

    override fun isAll(): Boolean {
        return false
    }

    override fun or(selector: Selector): Selector {
        return CombineSelector(mutableListOf(this, selector))
    }

    override fun and(selector: Selector): Selector {
        val selectors = mutableListOf<Selector>()
        selectors.add(this)
        selectors.add(selector)
        return MultiSelector(selectors)
    }
}
