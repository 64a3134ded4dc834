/*
 * Reads and writes im_user rows by uid: full entities are inserted with REPLACE, and avatar or
 * name fields can be upserted through partial result classes. Lookups return one user, several
 * users, or only the uids already stored.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert

import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.db.result.IMUserAvatarResult
import com.im.sdk.db.result.IMUserNameResult

@Dao
interface InnerIMUserDao {
    /**
     * REPLACE deletes any conflicting row before inserting, so every column of that user is
     * rewritten from the given entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserList(userModels: List<IMUserEntity>)

    @Query("select * from im_user where uid = :uid")
    fun queryUser(uid: String?): IMUserEntity?

    @Query("select * from im_user where uid in (:uids)")
    fun queryUserList(uids: List<String>?): List<IMUserEntity>?

    @Query("update im_user set avatar = :avatar where uid = :uid")
    fun updateUserAvatar(avatar: String?, uid: String?)

    /**
     * Partial upsert: existing rows, matched by IMUserEntity's primary key, get only the columns
     * IMUserAvatarResult declares rewritten, and rows that are missing are inserted.
     */
    @Upsert(entity = IMUserEntity::class)
    fun upsertAvatarResult(results: List<IMUserAvatarResult>)

    @Upsert(entity = IMUserEntity::class)
    fun upsertNameResult(results: List<IMUserNameResult>)

    @Query("select * from im_user where uid in (:uids)")
    fun queryExistUserList(uids: List<String>?): List<IMUserEntity>?

    @Query("select uid from im_user where uid in (:uids)")
    fun queryExistUidList(uids: List<String>?): List<String>?

}
