/*
 * Gives suspend access to group member storage by turning each call into a named DBQueueTask and
 * submitting it to the DBQueue the class is built with. Each task receives an InnerIMDataBase and
 * works through its groupMemberDao(). A few methods write that body inline as a lambda, while most
 * pass a prebuilt closure object that captures the call's arguments. Query methods return whatever
 * en hands back for the task, typed by the method's return type, so callers get a value or null
 * exactly as the queue yields it. Reads and writes alike go through this one queue.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.db.result.IMGroupMemberBasicResult
import com.im.sdk.db.result.IMGroupMemberResult

/**
 * The queue is the only field, and no other state is kept here, so every method's behaviour
 * depends on the queue and the database it supplies.
 */
class IMGroupMemberDao(private val queue: DBQueue<InnerIMDataBase>) {
    /**
     * 插入群组成员
     * @param imGroupMemberEntity IMGroupMemberEntity 群组成员实体
     *
     */
    suspend fun insertGroupMember(imGroupMemberEntity: IMGroupMemberEntity) {
        // The task label ends with the entity id, so inserts of different members get different
        // labels; for example, id m42 gives IMGroupMemberDao_insertGroupMember + m42.
        queue.en(DBQueueTask("IMGroupMemberDao_insertGroupMember + ${imGroupMemberEntity.id}") {
            // it is the InnerIMDataBase the queue passes to the task, and the entity is handed to
            // the inner DAO as given.
            it.groupMemberDao().insertGroupMember(imGroupMemberEntity)
        })
    }

    /**
     * 插入群组成员
     * @param imGroupMemberEntity List<IMGroupMemberEntity> 群组成员实体
     *
     */
    suspend fun insertGroupMembers(imGroupMemberEntity: List<IMGroupMemberEntity>?) {
        queue.en(DBQueueTask("IMGroupMemberDao_insertGroupMembers") {
            // orEmpty turns a null list into an empty one, so the inner insert never receives
            // null; a task is still queued when the list is empty.
            it.groupMemberDao().insertGroupMembers(imGroupMemberEntity.orEmpty())
        })
    }

    /**
     * 新增 修改群成员的信息
     */
    suspend fun upsertGroupMembers(groupMemberBasicResults: List<IMGroupMemberBasicResult>?) {
        // The body is a closure object built from the raw nullable list, so a null list is not
        // converted here, unlike in insertGroupMembers.
        queue.en(DBQueueTask("IMGroupMemberDao_upsertGroupMembers",
            IMGroupMemberDaoUpsertGroupMembersClosure2(groupMemberBasicResults)))
    }

    /**
     * 根据群id查询群所有成员
     * @param chatId String 群id
     *
     * @return List<IMGroupMemberEntity>? 群成员列表
     */
    suspend fun queryGroupAllMembersByGroupId(chatId: String?): List<IMGroupMemberEntity>? {
        // The result is the closure's value as returned by en. A null chatId is still allowed and
        // appears in the label as the text null.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupAllMembersByGroupId + $chatId",
            IMGroupMemberDaoQueryGroupAllMembersByGroupIdClosure2(chatId)))
    }

    /**
     * 根据群id查询群所有成员uid
     * @param chatId String 群id
     *
     * @return List<String>? 群成员uid 列表
     */
    suspend fun queryGroupAllMemberUidByGroupId(chatId: String?): List<String>? {
        // Uses the same label pattern as the full member query, but the closure yields uid strings
        // instead of entities.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupAllMemberUidByGroupId + $chatId",
            IMGroupMemberDaoQueryGroupAllMemberUidByGroupIdClosure2(chatId)))
    }

    /***
     * 批量查询群成员信息
     * @param groupIds 群id列表
     * @return 群成员列表
     */
    suspend fun queryGroupMembers(groupIds: List<String>?): List<IMGroupMemberEntity>? {
        // This is a batch variant, and its label carries no ids, so tasks for different group
        // lists share one label.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMembers",
            IMGroupMemberDaoQueryGroupMembersClosure2(groupIds)))
    }

    /***
     * 批量查询群成员uid
     * @param ids 群id列表
     * @return uid列表
     */
    suspend fun queryGroupAllMemberUidByGroupIds(ids: List<String>?): List<String>? {
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupAllMemberUidByGroupIds",
            IMGroupMemberDaoQueryGroupAllMemberUidByGroupIdsClosure2(ids)))
    }

    /**
     * 根据群Id和成员uid，查询群成员
     * @param groupId String 群Id
     * @param uid String 群成员uid
     *
     */
    suspend fun queryGroupMemberInfoByGroupIdAndUid(
        groupId: String,
        uid: String
    ): IMGroupMemberEntity? {
        // Both non-null ids go into the label; for example, g1 and u1 give ... + g1 + u1. The
        // result is a single entity or null.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMemberInfoByGroupIdAndUid + $groupId + $uid",
            IMGroupMemberDaoQueryGroupMemberInfoByGroupIdAndUidClosure2(groupId, uid)))
    }

    /**
     * 根据群Id和成员uid，查询群成员
     * @param groupId String 群Id
     * @param uid List<String>? 群成员uid
     *
     */
    suspend fun queryGroupMember(groupId: String?, uid: List<String>?): List<IMGroupMemberEntity>? {
        // Only groupId reaches the label, while the uid list goes to the closure alone.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMember + $groupId",
            IMGroupMemberDaoQueryGroupMemberClosure2(groupId, uid)))
    }

    /**
     * 根据群id和uid查询群成员信息
     * @param chatId String 群id
     * @param uids Set<String>? 群成员uid
     *
     * @return List<IMGroupMemberEntity>? 群成员信息
     */
    suspend fun queryGroupMemberInfoByGroupIdAndUids(
        chatId: String?,
        uids: Set<String>?
    ): List<IMGroupMemberEntity>? {
        // The uids arrive as a Set, so duplicate uids are already collapsed before the closure
        // sees them.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMemberInfoByGroupIdAndUids + $chatId",
            IMGroupMemberDaoQueryGroupMemberInfoByGroupIdAndUidsClosure2(chatId, uids)))
    }

    /**
     * 根据群id查询群成员数量
     * @param groupId String 群id
     *
     * @return List<String>?
     */
    suspend fun queryGroupMembersCountByGroupId(groupId: String): List<String>? {
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMembersCountByGroupId + $groupId",
            IMGroupMemberDaoQueryGroupMembersCountByGroupIdClosure2(groupId)))
    }

    /**
     * 根据群id查询群成员
     * @param groupIds List<String> 群id
     *
     * @return List<IMGroupMemberEntity>? 群成员列表
     */
    suspend fun queryGroupMembersByGroupId(groupIds: List<String>?): List<IMGroupMemberEntity>? {
        // Like queryGroupMembers, it takes a nullable list of group ids; only the label and the
        // closure class differ.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMembersByGroupId",
            IMGroupMemberDaoQueryGroupMembersByGroupIdClosure2(groupIds)))
    }

    /**
     * 根据pid查询群成员
     * @param pids List<String> 群pid
     *
     * @return List<IMGroupMemberEntity>? 群成员列表
     */
    suspend fun queryGroupMembersByPids(pids: List<String>?): List<IMGroupMemberEntity>? {
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMembersByPids",
            IMGroupMemberDaoQueryGroupMembersByPidsClosure2(pids)))
    }

    /**
     * 根据群成员id查询群成员信息
     * @param ids List<String> 群成员id
     *
     * @return List<IMGroupMemberResult> 群成员信息列表
     */
    suspend fun queryGroupMembersById(ids: List<String>?): List<IMGroupMemberResult>? {
        // Unlike the other list queries here, this one yields IMGroupMemberResult items rather
        // than entities.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupMembersById",
            IMGroupMemberDaoQueryGroupMembersByIdClosure2(ids)))
    }

    /**
     * 查询用户的群id列表
     */
    suspend fun querySameGroupIds(uid: String?): List<String>? {
        // The label leaves out uid, unlike most single-user queries in this class.
        return queue.en(
            DBQueueTask("IMGroupMemberDao_querySameGroupIds", IMGroupMemberDaoQuerySameGroupIdsClosure2(uid))
        )
    }

    /**
     * 查询两个用户的共同群组列表
     * @param uid1 String 用户uid
     * @param uid2 String 用户uid
     *
     */
    suspend fun querySameGroupList(uid1: String?, uid2: String?): List<String>? {
        // Both uids go into the label, and either may be null, in which case it shows as null.
        return queue.en(
            DBQueueTask("IMGroupMemberDao_querySameGroupList + $uid1  + $uid2",
                IMGroupMemberDaoQuerySameGroupListClosure2(uid1, uid2))
        )
    }

    /**
     * 根据用户uid查询用户群成员
     * @param uid String 用户uid
     *
     */
    suspend fun queryGroupListByUid(uid: String?): List<IMGroupMemberEntity>? {
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupListByUid + $uid",
            IMGroupMemberDaoQueryGroupListByUidClosure2(uid)))
    }

    /**
     * 查询所有群成员
     */
    suspend fun queryGroupAllMembers(): List<IMGroupMemberEntity>? {
        // The method takes no arguments, so the closure is built empty and the label is fixed.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryGroupAllMembers",
            IMGroupMemberDaoQueryGroupAllMembersClosure2()))
    }

    /**
     * 根据关键字查询群成员记录
     * @param keyword String 关键字
     * @param chatId String 群id
     */
    suspend fun searchGroupMemberByName(
        keyword: String,
        chatId: String
    ): List<IMGroupMemberEntity>? {
        // Only chatId is put in the label; the keyword is kept out of it and goes to the closure.
        return queue.en(
            DBQueueTask("IMGroupMemberDao_searchGroupMemberByName + $chatId",
                IMGroupMemberDaoSearchGroupMemberByNameClosure2(keyword, chatId))
        )
    }

    /**
     * 根据群id和群成员uid修改群成员信息
     * @param members List<IMGroupMemberEntity> 群成员列表
     *
     */
    suspend fun updateGroupMember(members: List<IMGroupMemberEntity>) {
        // members is non-null here, and the closure captures it as given.
        queue.en(DBQueueTask("IMGroupMemberDao_updateGroupMember",
            IMGroupMemberDaoUpdateGroupMemberClosure2(members)))
    }

    /**
     * 根据群id和群成员uid列表删除群成员
     *
     * @param groupId 群id
     * @param uids 群成员uid列表
     */
    suspend fun deleteGroupMembersByUids(groupId: String?, uids: List<String>) {
        // groupId may be null and is forwarded as is, while uids must be non-null.
        queue.en(DBQueueTask("IMGroupMemberDao_deleteGroupMembersByUids + $groupId") {
            it.groupMemberDao().deleteGroupMembersByUids(groupId, uids)
        })
    }

    /**
     * 查询本地存在的群成员
     * @param groupIds List<String> 群列表
     */
    suspend fun queryExistGroupMemberList(groupIds: List<String>?): List<String>? {
        // groupIds is forwarded without orEmpty, so a null list reaches the inner query as null.
        // The lambda's return value becomes the method's result.
        return queue.en(DBQueueTask("IMGroupMemberDao_queryExistGroupMemberList") {
            it.groupMemberDao().queryExistGroupMemberList(groupIds)
        })
    }

    /**
     * 根据群成员id列表删除群成员
     *
     * @param ids 群成员id列表
     */
    suspend fun deleteGroupMembersByIds(ids: List<String>) {
        queue.en(DBQueueTask("IMGroupMemberDao_deleteGroupMembersByIds") {
            // ids is non-null, and a task is queued even when the list is empty.
            it.groupMemberDao().deleteGroupMembersByIds(ids)
        })
    }
}
