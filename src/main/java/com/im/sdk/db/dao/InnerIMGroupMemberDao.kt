/*
 * Reads and writes group membership rows in im_group_member_info, each tying a uid to a groupId
 * under its own id. A single member replaces any existing row, a batch insert ignores conflicts so
 * existing members are kept, and basic results upsert only their own columns. Queries filter by
 * group, uid, id or alias. One joins im_user to add aUid, avatar and name, and querySameGroupList
 * intersects the group sets of two uids.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.db.result.IMGroupMemberBasicResult
import com.im.sdk.db.result.IMGroupMemberResult

@Dao
interface InnerIMGroupMemberDao {

    /**
     * On a key conflict the old row is deleted and rebuilt from this entity, so every column takes
     * the passed values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupMember(groupMemberEntity: IMGroupMemberEntity)

    /**
     * Members whose key already exists are skipped and keep their stored columns, so this cannot
     * refresh them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGroupMembers(groupMemberEntities: List<IMGroupMemberEntity>)

    /**
     * Writes only the columns IMGroupMemberBasicResult declares: existing rows are updated by key
     * and missing ones are inserted.
     */
    @Upsert(entity = IMGroupMemberEntity::class)
    fun upsertGroupMembers(groupMemberBasicResults: List<IMGroupMemberBasicResult>)

    /**
     * Ascending by role; SQLite places rows with a null role first.
     */
    @Query("select * from im_group_member_info where groupId = :groupId ORDER BY role")
    fun queryGroupAllMembersByGroupId(groupId: String?): List<IMGroupMemberEntity>?

    @Query("select uid from im_group_member_info where groupId = :groupId ORDER BY role")
    fun queryGroupAllMemberUidByGroupId(groupId: String?): List<String>?

    @Query("select * from im_group_member_info where groupId in (:groupIds) ORDER BY role")
    fun queryGroupMembers(groupIds: List<String>?): List<IMGroupMemberEntity>?

    @Query("select uid from im_group_member_info where id in (:ids)")
    fun queryGroupAllMemberUidByGroupIds(ids: List<String>?): List<String>?

    @Query("select * from im_group_member_info where groupId = :groupId and uid = :uid")
    fun queryGroupMemberInfoByGroupIdAndUid(groupId: String, uid: String): IMGroupMemberEntity?

    @Query("select * from im_group_member_info where groupId = :groupId and uid in (:uid)")
    fun queryGroupMember(groupId: String?, uid: List<String>?): List<IMGroupMemberEntity>?

    @Query("select * from im_group_member_info where groupId = :groupId and uid in (:uids)")
    fun queryGroupMemberInfoByGroupIdAndUids(groupId: String?, uids: Set<String>?): List<IMGroupMemberEntity>?

    @Query("select uid from im_group_member_info where groupId = :groupId ")
    fun queryGroupMembersCountByGroupId(groupId: String): List<String>?

    @Query("select * from im_group_member_info where groupId in (:groupIds) ")
    fun queryGroupMembersByGroupId(groupIds: List<String>?): List<IMGroupMemberEntity>?

    @Query("select * from im_group_member_info where id in (:pids) ")
    fun queryGroupMembersByPids(pids: List<String>?): List<IMGroupMemberEntity>?

    @Query("select a.*,b.aUid as aUid,b.avatar as avatar,b.name as name from im_group_member_info as a inner join im_user as b on a.uid == b.uid where id in (:ids) ")
    fun queryGroupMembersById(ids: List<String>?): List<IMGroupMemberResult>?

    @Query("select groupId from im_group_member_info where uid = :uid group by groupId")
    fun querySameGroupIds(uid: String?): List<String>?

    @Query("select groupId from im_group_member_info where uid = :uid1 INTERSECT select groupId from im_group_member_info where uid = :uid2 ")
    fun querySameGroupList(uid1: String?, uid2: String?): List<String>?

    @Query("select * from im_group_member_info where uid = :uid group by groupId")
    fun queryGroupListByUid(uid: String?): List<IMGroupMemberEntity>?

    @Query("select * from im_group_member_info")
    fun queryGroupAllMembers(): List<IMGroupMemberEntity>?

    @Query("select * from im_group_member_info where alias like:keyword and groupId == :chatId")
    fun searchGroupMemberByName(keyword: String, chatId: String): List<IMGroupMemberEntity>?

    @Update(entity = IMGroupMemberEntity::class)
    fun updateGroupMember(list: List<IMGroupMemberEntity>)

    /**
     * Limited to one group. A null groupId compares as unknown and deletes nothing, and an empty
     * uids list matches no row.
     */
    @Query("delete from im_group_member_info where groupId = :groupId and uid in (:uids)")
    fun deleteGroupMembersByUids(groupId: String?, uids: List<String>)

    /**
     * Despite the parameter name, the values are compared with the id column; the result lists the
     * ids that have a row.
     */
    @Query("select id from im_group_member_info where id in (:groupIds)")
    fun queryExistGroupMemberList(groupIds: List<String>?): List<String>?

    @Query("delete from im_group_member_info where id in (:ids)")
    fun deleteGroupMembersByIds(ids: List<String>)
}
