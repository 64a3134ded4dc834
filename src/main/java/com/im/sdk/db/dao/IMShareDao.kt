/*
 * Routes every access to the shared database through a DBQueue: each method wraps one shareDao
 * call in a named DBQueueTask, suspends on en, and returns the task's result.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.model.IMShareMeModel

internal class IMShareDao(private val queue: DBQueue<InnerIMShareDataBase>) {
    suspend fun insertMe(userModel: IMShareMeModel?) {
        queue.en(
            DBQueueTask("IMShareDao_insertMe") {
                // A null model writes nothing, though the task is still enqueued.
                userModel?.let { m -> it.shareDao().insertMe(m) }
            })
    }

    suspend fun getMe(): IMShareMeModel? = queue.en(DBQueueTask("IMShareDao_getMe") {
        it.shareDao().getMe()
    })

    suspend fun getMe(auid: String): IMShareMeModel? =
        queue.en(DBQueueTask("IMShareDao_getMe + $auid") {
            it.shareDao().getMe(auid)
        })

    suspend fun deleteAll() {
        queue.en(DBQueueTask("IMShareDao_deleteAll") {
            it.shareDao().deleteAll()
        })
    }
}
