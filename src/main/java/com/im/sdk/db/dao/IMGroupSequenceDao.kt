/*
 * Routes group sequence reads and writes through a shared DBQueue instead of using the database
 * directly. Each method wraps one groupSequenceDao call in a labelled DBQueueTask and passes it to
 * en, and query and queryGroupIds return the value that task produces.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupSequenceEntity

/**
 * All four methods submit their work through this one queue.
 */
class IMGroupSequenceDao(private val queue: DBQueue<InnerIMDataBase>) {
    /**
     * 批量插入或更新
     * @param logsEntities MutableList<IMGroupSequenceEntity>
     */
    suspend fun upsert(logsEntities: MutableList<IMGroupSequenceEntity>) {
        queue.en(DBQueueTask("IMGroupSequenceDao_upsert") {
            it.groupSequenceDao().upsert(logsEntities)
        })
    }

    /**
     * 根据群ID列表查询群的同步状态
     * @param chatIds 群ID列表
     * @return MutableList<IMGroupSequenceEntity>
     */
    suspend fun query(chatIds: MutableList<String>?): MutableList<IMGroupSequenceEntity> {
        return queue.en(DBQueueTask("IMGroupSequenceDao_query") {
            // A null chatIds is passed on unchanged, so the inner dao decides how null is treated.
            it.groupSequenceDao().query(chatIds)
        })
    }

    suspend fun queryGroupIds(chatIds: MutableList<String>?): MutableList<String> {
        // Returns only group IDs rather than full entities.
        return queue.en(DBQueueTask("IMGroupSequenceDao_queryGroupIds") {
            it.groupSequenceDao().queryGroupIds(chatIds)
        })
    }

    /**
     * 根据群ID列表,清空群组序列
     * @param chatIds 群ID列表
     */
    suspend fun clearGroupSequence(chatIds: MutableSet<String>?) {
        // Takes a Set rather than a List, so each group ID appears at most once.
        queue.en(DBQueueTask("IMGroupSequenceDao_clearGroupSequence") {
            it.groupSequenceDao().clearGroupSequence(chatIds)
        })
    }
}
