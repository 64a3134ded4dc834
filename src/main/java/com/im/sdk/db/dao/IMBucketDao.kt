/*
 * Wraps bucket-info reads and writes as named DBQueueTasks submitted through the queue, and each
 * task receives the InnerIMDataBase from the queue instead of reaching the database directly.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMBucketInfoEntity

class IMBucketDao(private val queue: DBQueue<InnerIMDataBase>) {


    suspend fun insertBucketInfo(bucketInfo: IMBucketInfoEntity?) {
        queue.en(DBQueueTask("IMBucketDao_insertBucketInfo") { db: InnerIMDataBase ->
            bucketInfo?.let { db.bucketDao().insertBucketInfo(it) }
            // A null bucketInfo still enqueues a task that inserts nothing.
            Unit
        })
    }

    suspend fun getBucketInfo(bucketId: String?): IMBucketInfoEntity? {
        // The bucketId is built into the task name, so a null id yields the name
        // "IMBucketDao_getBucketInfo + null".
        return queue.en(DBQueueTask("IMBucketDao_getBucketInfo + $bucketId") { db: InnerIMDataBase ->
            db.bucketDao().getBucketInfo(bucketId)
        })
    }

}
