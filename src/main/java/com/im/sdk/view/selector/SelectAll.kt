/*
 * Selects every chat id in the user's conversation table and logs each step of getting the
 * database and the DAO. It returns an empty list when the query yields null.
 */
package com.im.sdk.view.selector

import android.util.Log
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

class SelectAll : Selector() {
    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {
        Log.w("DBQueue", "selectAll start ================== ")
        val imDataBase = getIMDataBase(imContext.userDbQueue)
        Log.w("DBQueue", "selectAll get imDataBase ================== ")
        val conversationDao = imDataBase.conversationDao()
        Log.w("DBQueue", "selectAll get conversationDao ================== ")
        val queryAllChatIds = conversationDao.queryAllChatIds() ?: arrayListOf()
        Log.w("DBQueue", "selectAll end ================== ")
        return queryAllChatIds
    }

    override fun isAll(): Boolean {
        return true
    }

    /**
     * This selector already covers everything, so or with any selector returns it unchanged.
     */
    override fun or(selector: Selector): Selector {
        return this;
    }

    /**
     * Unlike or, the other selector is kept: both go into a MultiSelector in this order.
     */
    override fun and(selector: Selector): Selector {
        val selectors = mutableListOf<Selector>()
        selectors.add(this)
        selectors.add(selector)
        return MultiSelector(selectors)
    }
}
