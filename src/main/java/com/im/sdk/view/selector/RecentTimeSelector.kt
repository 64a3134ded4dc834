/*
 * Selects conversation ids for a time range through the conversation DAO and turns a null result
 * into an empty list; or and and wrap it together with the other selector.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

class RecentTimeSelector(val from: Time,val to: Time) : Selector(){

    private var NOW_TIMESTAMP = System.currentTimeMillis()

    var START_TIMESTAMP = 1487659853000;

    fun now(timeStamp:Long){
        NOW_TIMESTAMP = timeStamp
    }

    override suspend fun select(imContext: IMSdk.IMSDKContext): List<String>? {

        val fromStamp = from.timesStamp
        val toStamp = to.timesStamp

        return getIMDataBase(imContext.userDbQueue).conversationDao().queryConversationIds(fromStamp,toStamp) ?: listOf()

    }

    override fun isAll(): Boolean {
        // The end must match exactly: after now(500), a to of 500 counts as all, but a to of 499
        // does not.
        return from.timesStamp <= START_TIMESTAMP && to.timesStamp == NOW_TIMESTAMP
    }

    override fun or(selector: Selector): Selector {
        return CombineSelector(mutableListOf(this,selector))
    }

    override fun and(selector: Selector): Selector {
        return MultiSelector(mutableListOf(this, selector))
    }
}
