/*
 * Returns every chat id stored in the user database except those built from unPartList with the
 * current ak. isAll is true only when there is nothing to exclude.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.id.ChatId

/**
 * 除了 unPartList 以外的所有会话
 */
class UnSelectPart(val unPartList: List<String>) : Selector() {
    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {
        val ak = getAk(imContext)
        // Entries go through ChatId.create with the ak before they are compared with the stored
        // ids. The set makes each lookup constant time.
        val unChatIds = unPartList.map { ChatId.create(it, ak) }.toSet()
        // A null query result counts as no conversations.
        val allChatIds = getIMDataBase(imContext.userDbQueue).conversationDao().queryAllChatIds() ?: listOf()
        return allChatIds.filter { !unChatIds.contains(it) }
    }

    override fun isAll(): Boolean {
        return unPartList.isEmpty()
    }

    override fun or(selector: Selector): Selector {
        // or and and build a new composite and leave this one unchanged.
        return CombineSelector(mutableListOf(this, selector))
    }

    override fun and(selector: Selector): Selector {
        return MultiSelector(mutableListOf(this, selector))
    }
}
