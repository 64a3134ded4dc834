/*
 * Stores the user's record in im_share_me: insertMe replaces on conflict, getMe() returns any
 * single row because it has no ORDER BY, getMe(auid) finds a row by aUid, and deleteAll empties
 * the table.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.im.sdk.db.model.IMShareMeModel

@Dao
interface InnerIMShareDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMe(userModel: IMShareMeModel)

    @Query("select * from im_share_me limit 1")
    fun getMe(): IMShareMeModel?

    @Query("select * from im_share_me where aUid == :auid")
    fun getMe(auid: String): IMShareMeModel?

    @Query("delete from im_share_me")
    fun deleteAll()
}
