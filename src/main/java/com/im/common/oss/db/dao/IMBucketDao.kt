/*
 * Room DAO that stores bucket info rows in im_bucket_info and looks them up by bucketId.
 */
package com.im.common.oss.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.im.common.oss.db.model.IMBucketInfoModel

@Dao
interface IMBucketDao {

    /**
     * A row with an existing key is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBucketInfo(bucketInfo: IMBucketInfoModel?)

    @Query("select * from im_bucket_info where bucketId = :bucketId")
    fun getBucketInfo(bucketId: String?): IMBucketInfoModel?
}
