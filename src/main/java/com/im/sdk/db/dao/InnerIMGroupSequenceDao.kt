/*
 * Gives Room access to the im_group_sequence table by groupId: bulk upsert, reading full rows or
 * only the stored groupIds, and deleting rows for a set of ids.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.im.sdk.db.model.IMGroupSequenceEntity

@Dao
interface InnerIMGroupSequenceDao {

    @Upsert(entity = IMGroupSequenceEntity::class)
    fun upsert(logsEntities: List<IMGroupSequenceEntity>)

    @Query("SELECT * FROM im_group_sequence where groupId in (:chatIds)")
    fun query(chatIds: List<String>?): MutableList<IMGroupSequenceEntity>

    /**
     * Returns only ids that already have a row, so comparing the result with chatIds shows which
     * groups are not stored yet.
     */
    @Query("SELECT groupId FROM im_group_sequence where groupId in (:chatIds)")
    fun queryGroupIds(chatIds: List<String>?): MutableList<String>

    @Query("delete from im_group_sequence where groupId in (:chatIds)")
    fun clearGroupSequence(chatIds: Set<String>?)

}
