/*
 * Runs global-search message lookups by wrapping each query in a tagged DBQueueTask, passing it to
 * the shared DBQueue through en, and suspending until the database's globalSearchDao result comes
 * back.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.logic.vo.IMSearchMessageDto

class IMGlobalSearchDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * Passes mids straight to the database search with no row limit, unlike the overload below.
     */
    suspend fun searchMessages(mids:List<String>): Map<String, String> {
        return queue.en(DBQueueTask(tag="IMGlobalSearchDao_searchMessages"){
            it.globalSearchDao().searchMessages(mids)
        })
    }

    /**
     * Forwards limit to the database search as well; its distinct tag keeps its tasks apart from
     * the unlimited overload.
     */
    suspend fun searchMessages(mids: List<String>, limit: Int): Map<String, String> {
        return queue.en(DBQueueTask(tag="IMGlobalSearchDao_searchMessagesLimit"){
            it.globalSearchDao().searchMessages(mids,limit)
        })
    }

    suspend fun searchNormalMessageMids(mids: List<String>): List<IMSearchMessageDto> {
        return queue.en(DBQueueTask(tag = "IMGlobalSearchDao_searchNormalMessageMids") {
            it.globalSearchDao().searchNormalMessageMids(mids)
        })
    }
}
