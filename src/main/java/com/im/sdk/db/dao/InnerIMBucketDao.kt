/*
 * Room DAO that writes and reads bucket records in im_bucket_info.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.im.sdk.db.model.IMBucketInfoEntity

@Dao
interface InnerIMBucketDao {
    /**
     * A key clash deletes the existing row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBucketInfo(bucketInfo: IMBucketInfoEntity)

    /**
     * Yields null when no row matches.
     */
    @Query("select * from im_bucket_info where bucketId = :bucketId")
    fun getBucketInfo(bucketId: String?): IMBucketInfoEntity?
}
