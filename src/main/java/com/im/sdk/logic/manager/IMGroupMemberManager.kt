/*
 * Keeps the local group-member table in step with the server, and joins member rows with user
 * records to build member and user views for callers. Every method works on the user database from
 * getIMDataBase(imContext.userDbQueue). Long id lists are queried or deleted in chunks through
 * DataBaseManager.splitArray/splitArray1 and a closure object, and results are merged with
 * IMUserManager or UserDBManager lookups. The refresh methods fetch membership or users from the
 * server, insert new rows and delete stale ones, then report through IMUserEvent, GroupMemberEvent
 * or the delegate's onShowUserinfo. The only shared state is the lazily created singleton.
 */
package com.im.sdk.logic.manager

import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.GetChatsMemberIds
import com.im.sdk.api.GetChatsMemberIdsRequest
import com.im.sdk.api.GetMyChatIdList
import com.im.sdk.api.GetUserListInfo
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.GroupMemberEvent
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.dto.IMConversationUserInfo
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.id.ChatId
import com.im.sdk.id.GroupMemberId
import com.im.sdk.id.Uid
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.helper.IMGroupMemberHelper
import com.im.sdk.logic.info.GroupMemberInfo
import com.im.sdk.logic.info.UserInfo

/**
 *  群成员信息管理
 */
class IMGroupMemberManager private constructor() {

    /**
     * Lazily creates one shared manager using double-checked locking on the companion object.
     */
    companion object {
        private var instance: IMGroupMemberManager? = null

        /**
         * Java callers see this method as getInstance1.
         */
        @JvmName("getInstance1")
        fun getInstance(): IMGroupMemberManager {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both passed the outer check from each creating a manager.
            if (instance == null) { // 防止多次实例化
                synchronized(this) { // 防止多线程操作
                    if (instance == null) {
                        instance = IMGroupMemberManager()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     *  根绝群成员信息，生成群成员信息
     *  @param userInfos List<IMConversationUserInfo>
     */
    suspend fun insertOrUpdateGroupMember(userInfos: List<IMConversationUserInfo>, imContext: IMSDKContext) {
        // ak is mixed into every ChatId and Uid, so the ids stored here match only ids built with
        // the same context.
        val ak = getAk(imContext)
        val uids: ArrayList<String> = arrayListOf()
        // Builds the composite member id for each user info and collects the same uids for the
        // change event at the end.
        val groupMemberIds = userInfos.map {
            val chatId = ChatId.create(it.aChatId, ak)
            val uid = Uid.create(it.auid, ak)
            uids.add(uid)
            GroupMemberId.create(chatId, uid)
        }
        // Looks up, in chunks, which of these member ids already have rows; membership in the
        // result decides update versus insert below.
        val alreadyExistsGroupMember = DataBaseManager.splitArray(
            groupMemberIds.toMutableList(),
            IMGroupMemberManagerInsertOrUpdateGroupMemberExistGroupMemberIdsClosure(imContext)
        )
        val updateGroupMember = ArrayList<IMGroupMemberEntity>()
        val insertGroupMember = ArrayList<IMGroupMemberEntity>()
        // Rebuilds the same ids in the same order. For example, with two infos where only the
        // first id is already stored, one entity goes to the update list and one to the insert
        // list.
        userInfos.forEach {
            val chatId = ChatId.create(it.aChatId, ak)
            val uid = Uid.create(it.auid, ak)
            val id = GroupMemberId.create(chatId, uid)

            // Only alias is filled (from name2); every other column keeps the entity's default
            // value.
            val groupMemberEntity = IMGroupMemberEntity(id, chatId, uid).apply {
                alias = it.name2
            }
            if (alreadyExistsGroupMember.contains(id)) updateGroupMember.add(groupMemberEntity)
            else insertGroupMember.add(groupMemberEntity)
        }
        // Updates run before inserts, and both finish before the event below is posted.
        getIMDataBase(imContext.userDbQueue).groupMemberDao().updateGroupMember(updateGroupMember)
        // After both writes, an IMUserEvent carries every uid from the input, whether it was
        // inserted or updated.
        getIMDataBase(imContext.userDbQueue).groupMemberDao().insertGroupMembers(insertGroupMember)

        /**
         * 发送更新通知
         */
        imContext.nc.post(
            IMUserEvent.create(uids)
        )
    }

    /**
     *  获取多个群的群成员信息
     *
     * @param groupIds List<String>  群ids
     *
     */
    suspend fun getGroupMemberMap(groupIds: List<String>?, imContext: IMSDKContext): MutableMap<String /* 群Id */, MutableList<GroupMemberInfo>> {
        // A null or empty id list returns an empty map without touching the database.
        if (groupIds.isNullOrEmpty()) return mutableMapOf()

        val groupMemberList: List<IMGroupMemberEntity>? = getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupMembers(groupIds)

        if (groupMemberList.isNullOrEmpty()) return mutableMapOf()

        // Groups rows by group; rows with a null groupId are collected under the key "".
        val groupMemberMap: Map<String, List<IMGroupMemberEntity>> = groupMemberList.groupBy { it.groupId ?: "" }

        // 所有群成员 uid
        val uids = groupMemberList.map { it.uid ?: "" }.toMutableSet()
        // 一口气把所有用信息查出来
        val userInfoMap = IMUserManager.getLocalUserMap(uids.toMutableList(), imContext)
        // One user lookup serves every group. A member with no local user record gets null passed
        // to the helper.
        val result = groupMemberMap.mapValues { (_, groupMemberList) ->
            groupMemberList.map {
                // 转换为 GroupMemberInfo
                IMGroupMemberHelper.getInstance().convertToGroupMemberInfoConversion(it, userInfoMap[it.uid])
            }.toMutableList()
        }.toMutableMap()
        return result

    }

    /**
     *  获取群成员uids
     */
    suspend fun getGroupMemberIds(groupId: String?, imContext: IMSDKContext): MutableList<String> =
        getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupAllMemberUidByGroupId(groupId)?.toMutableList() ?: mutableListOf()


    /**
     *  获取群成员信息
     *  @param groupId String
     *  @param uid String
     *  @param  imContext:IMContext
     *  @return GroupMemberInfo
     * */

    suspend fun getGroupMemberInfo(groupId: String, uid: String, imContext: IMSDKContext): GroupMemberInfo {
        // The member row and the user record are read independently; the helper combines them,
        // even when the member row is missing.
        val iMGroupMemberEntity = getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupMemberInfoByGroupIdAndUid(groupId, uid)
        val userInfo = IMUserManager.getUserInfo(uid, imContext)
        return IMGroupMemberHelper.getInstance().convertToGroupMemberInfo(iMGroupMemberEntity, userInfo)
    }

    /**
     *  获取群成员信息
     *  @param groupId String
     *  @param uid String
     *  @param  imContext:IMContext
     *  @return UserInfo
     * */

    suspend fun getGroupMemberInfoConvertToUserInfo(groupId: String, uid: String, imContext: IMSDKContext): UserInfo {
        // Same lookup as getGroupMemberInfo, but the helper returns a UserInfo view instead.
        val iMGroupMemberEntity = getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupMemberInfoByGroupIdAndUid(groupId, uid)
        val userInfo = IMUserManager.getUserInfo(uid, imContext)
        return IMGroupMemberHelper.getInstance().convertToUserInfo(iMGroupMemberEntity, userInfo)
    }

    /**
     *  获取群成员信息
     *  @param uids Set<String>
     *  @param  imContext:IMContext
     *  @return List<UserInfo>
     * */

    suspend fun getGroupMembersInfoConvertToUserInfo(groupId: String, uids: Set<String>, imContext: IMSDKContext): MutableList<UserInfo> {
        // Queries this group's member rows for the given uids in chunks.
        val iMGroupMemberEntity = DataBaseManager.splitArray(
            uids.toMutableList(),
            IMGroupMemberManagerGetGroupMembersInfoConvertToUserInfoGroupMemberMapClosure(imContext, groupId)
        )
        // Rows are keyed by uid; if two rows share a uid, the later one wins.
        val groupEntityMap = iMGroupMemberEntity.associateBy { it.uid }
        // The result follows getUserinfoList, not the member rows, so its size and order come from
        // the user lookup. Users with no member row get a null entity.
        val userInfo = IMUserManager.getUserinfoList(uids.toMutableList(), imContext)
        return userInfo.map {
            IMGroupMemberHelper.getInstance().convertToUserInfo(groupEntityMap[it.uid], it)
        }.toMutableList()
    }


    /**
     *  根据群id获取群成员信息
     *  @param uids Set<String>?
     *  @param  imContext:IMContext
     *  @return MutableList<GroupMemberInfo>
     * */

    suspend fun getGroupMembersInfos(groupId: String?, uids: Set<String>?, imContext: IMSDKContext): MutableList<GroupMemberInfo>? {
        // Null or empty uids return null rather than an empty list.
        if (uids.isNullOrEmpty()) return null

        /**
         *  获取群成员信息
         */
        val iMGroupMemberEntity: List<IMGroupMemberEntity> = DataBaseManager.splitArray(
            uids.toMutableList(),
            IMGroupMemberManagerGetGroupMembersInfosGroupMemberMapClosure(imContext, groupId ?: "")
        )

        // Member rows are indexed by uid so each user below can find its row.
        val iMGroupMemberEntityMap = iMGroupMemberEntity.associateBy { it.uid }.toMutableMap()

        /**
         * 获取群用户头像信息
         */
        val userInfo = IMUserManager.getLocalUserMap(uids.toMutableList(), imContext)

        // The returned list is built from the map read before this refresh call.
        IMUserManager.refreshUserList(uids.toMutableList(), imContext)

        // Produces one result per entry in the local user map. The info value may be null, and
        // then the member row lookup uses a null key.
        return userInfo.values.map { info ->
            IMGroupMemberHelper.getInstance().convertToGroupMemberInfo(
                iMGroupMemberEntityMap[info?.uid], info
            )
        }.toMutableList()


    }

    /**
     *  移除群成员
     *  @param groupId String
     *  @param uid List<String>
     *  @param  imContext:IMContext
     *  @return Unit
     * */

    @Suppress("UnnecessaryVariable")
    suspend fun deleteGroupMembers(groupId: String?, uid: List<String>, imContext: IMSDKContext) {
        // Deletes the listed uids from the group in chunks; a null groupId is passed as "".
        DataBaseManager.splitArray1(uid.toMutableList(), IMGroupMemberManagerDeleteGroupMembersClosure2(imContext, groupId ?: ""))

        /**
         * 发送更新群成员信息广播
         */
        val iMGroupMemberEntity = getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupAllMembersByGroupId(groupId)
        // Re-reads the members left after the delete, so the event carries the current member list
        // rather than the removed uids.
        val userIds = iMGroupMemberEntity?.map { it.uid ?: "" }?.toMutableList()

        // If the query returns null, the event is sent with a null uid list.
        GroupMemberEvent.send(groupId, userIds)
    }


    /**
     * 刷新群成员信息
     * @param groupMemberMap MutableList<Pair<String,String>> 群成员
     * @param imContext IMSDKContext
     * @param delegate IMSdk.IMDelegate?
     */
    suspend fun refreshGroupMemberInfos(groupMemberMap: MutableList<Pair<String, String>>, imContext: IMSDKContext, delegate: IMSdk.IMDelegate?) {

        // Each pair is (raw chat id, uid); only the uid part is used for the user lookup.
        val uids: MutableList<String> = groupMemberMap.map {
            it.second
        }.toMutableList()
        // Users already stored locally; any uid without a record counts as missing.
        val commonUserModelList = UserDBManager.getInstance().getUserList(uids, imContext) ?: arrayListOf()
        val commonUserModelMap = commonUserModelList.associateBy { it.uid }
        val commonAlreadyExistsUids = commonUserModelMap.keys
        /**
         * 不存在的uid
         */
        val uidsNotExists = uids.minus(commonAlreadyExistsUids.toSet())
        // Missing users are fetched from the server, and their pairs are taken out of
        // groupMemberMap so that the checks below see only known users.
        if (uidsNotExists.isNotEmpty()) {
            // 不存在的成员（下面从 groupMemberMap 里删掉，取到用户后交给 App 的是这些）
            val notExistPairs = groupMemberMap.filter { uidsNotExists.contains(it.second) }
            /**
             *  删除不需要的UID
             */
            val iterator: MutableIterator<Pair<String, String>> = groupMemberMap.iterator()
            // Removing through the iterator lets the loop delete while iterating and drops every
            // pair with a missing uid. This mutates the caller's list.
            while (iterator.hasNext()) {
                val pair = iterator.next()
                // 注意：这里使用 `iterator.remove()` 而不是 `groupMemberMap.remove(pair)`
                if (uidsNotExists.contains(pair.second)) {
                    iterator.remove()
                }
            }
            /**
             *  不存在的uid
             */
            val result = GetUserListInfo.getUserListInfo(uidsNotExists.toMutableList(), imContext)
            // A failed fetch is skipped silently; the missing pairs have already been removed
            // either way.
            if (result is ResponseResult.Success) {
                val asyncAUids = arrayListOf<String>()

                // Only aUid and uid are filled for each fetched user before insertion.
                val remoteUserModelList = result.value?.items?.map {
                    IMUserEntity().apply {
                        asyncAUids.add(it.auid ?: "")
                        aUid = it.auid ?: ""
                        uid = it.uid ?: ""
                    }
                } ?: arrayListOf()

                /**
                 * 将数据写入数据库
                 */
                try {
                    // If this insert throws, the delegate is not called for the fetched users.
                    getIMDataBase(imContext.userDbQueue).userDao().insertUserList(remoteUserModelList)
                    try {
                        val remoteUserModelMap = remoteUserModelList.associateBy { it.uid }
                        val list = arrayListOf<IMShowUserinfo>()
                        // One entry is made per removed pair. aUid is "" when the server did not
                        // return that uid, and aChatId is left unset.
                        notExistPairs.forEach {
                            if (uidsNotExists.contains(it.second)) {
                                val IMShowUserinfo = IMShowUserinfo().apply {
                                    aUid = remoteUserModelMap[it.second]?.aUid ?: ""
                                }
                                list.add(IMShowUserinfo)
                            }
                        }
                        delegate?.onShowUserinfo(list)
                    } catch (e: Exception) {
                        // Errors in building or delivering the notification are printed and
                        // swallowed.
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    // Insert errors are printed and swallowed, so the method goes on to the checks
                    // for known users.
                    e.printStackTrace()
                }
            }
        }

        // Stops when none of the requested uids had a local user record.
        if (commonAlreadyExistsUids.isEmpty()) return

        /**
         *  推送名称未维护的群成员
         */
        val ak = getAk(imContext)
        // These two maps lead from each composite member id back to its raw chat id and its uid.
        val groupMemberIdAchatIdMap = hashMapOf<String, String>()
        val groupMemberIdUidMap = hashMapOf<String, String>()
        val groupMemberIds = groupMemberMap.map {
            // The chat id gets ak applied, but the uid is used as given.
            val chatId = ChatId.create(it.first, ak)
            val uid = it.second
            /**
             * 通过群成员ID 获取 aChatId
             */
            val groupMemberId = GroupMemberId.create(chatId, uid)
            groupMemberIdAchatIdMap[groupMemberId] = it.first
            /**
             * 通过群成员ID 获取 uid
             */
            groupMemberIdUidMap[groupMemberId] = uid
            groupMemberId
        }

        /**
         * 名称或 name3 缺失的用户 uid，头像缺失的用户 aUid
         */

        val commonUidSet = linkedSetOf<String>()
        // Collects the aUids of users whose avatar is absent or not cached on disk.
        val underItPhotoUidSet = linkedSetOf<String>()
        val commonName3Set = linkedSetOf<String>()
        // Sorts each local user into the sets: no avatar value or a missing local file goes to the
        // photo set, a blank name to commonUidSet, and a blank name3 to commonName3Set.
        commonUserModelList.forEach {
            if (it.avatar.isNullOrBlank()) underItPhotoUidSet.add(it.aUid ?: "")
            else {
                // The avatar string is parsed as FileVo JSON; any parse failure leaves fileInfo
                // null.
                val fileInfo = it.avatar?.let { avatar ->
                    try {
                        Gson().fromJson(avatar, FileVo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } catch (e: Throwable) {
                        null
                    }
                }
                val avatarLocalPath = AvatarThumb.getAvatarLocalPath(fileInfo?.text, fileInfo?.fileType)

                // A file that is missing or has zero length is treated the same as having no
                // avatar.
                if (!FileUtils.isFileExists(avatarLocalPath) || FileUtils.getLength(avatarLocalPath) <= 0)
                    underItPhotoUidSet.add(it.aUid ?: "")
            }
            if (it.name.isNullOrBlank()) commonUidSet.add(it.uid ?: "")
            if (it.name3.isNullOrBlank()) commonName3Set.add(it.uid ?: "")
        }
        // Fetches the rows that already exist among the composite ids built above.
        val alreadyExistsGroupMember = getIMDataBase(imContext.userDbQueue).groupMemberDao().queryGroupMembersByPids(groupMemberIds.toMutableList()) ?: arrayListOf()
        val alreadyExistsMemberIds = alreadyExistsGroupMember.map { it.id }
        // Members with no stored row are reported, except users whose name is blank.
        val removeGroupMemberId = groupMemberIds.minus(alreadyExistsMemberIds.toSet()).filter {
            groupMemberIdUidMap[it] !in commonUidSet
        }.toMutableList()

        // Stored members with a blank alias are also reported, with the same exception for blank
        // names.
        alreadyExistsGroupMember.forEach {
            if (it.alias.isNullOrBlank()  && it.uid !in commonUidSet) {
                removeGroupMemberId.add(it.id)
            }
        }


        // Users with a blank name3 are also left out. For example, pair (c1, u1) where u1 has a
        // name and a name3 but no member row gives an entry with u1's aUid and aChatId c1.
        val list = removeGroupMemberId.filter {
            groupMemberIdUidMap[it] !in commonName3Set
        }.map { groupMemberId ->
            IMShowUserinfo().apply {
                aUid = commonUserModelMap[groupMemberIdUidMap[groupMemberId] ?: ""]?.aUid ?: ""
                aChatId = groupMemberIdAchatIdMap[groupMemberId] ?: ""
            }
        }

        // Avatar entries carry no chat id, so each user is reported once, whatever groups they are
        // in.
        val commonList = underItPhotoUidSet.map {
            IMShowUserinfo().apply {
                aUid = it
                aChatId = ""
            }
        }
        // Member entries and avatar entries go out in separate delegate calls, and each call
        // happens only when its list is non-empty.
        if (list.isNotEmpty()) delegate?.onShowUserinfo(list)

        if (commonList.isNotEmpty()) delegate?.onShowUserinfo(commonList)


    }

    /**
     *  更新群人员列表
     */
    suspend fun refreshGroupMembers(groupIds: List<String>, imContext: IMSDKContext): ResponseResult<Any?> {
        // An empty list returns success without any network call.
        if (groupIds.isEmpty()) {
            return ResponseResult.Success(Any())
        }

        try {

            /**
             * 获取群成员
             */
            val result = GetChatsMemberIds.execute(GetChatsMemberIdsRequest(groupIds), imContext)
            // Any non-success response becomes a generic failure, and the original error is not
            // passed on.
            if (result !is ResponseResult.Success) {
                return ResponseResult.Failure(IMException.common())
            }


            /**
             * 群成员
             */
            val idUids: MutableList<String> = result.value?.items?.flatMap {
                // These ids are built from the raw server chat id without ak, and a null group id
                // becomes "".
                it.uids?.map { uid -> GroupMemberId.create(it.id ?: "", uid) } ?: arrayListOf()
            }?.toMutableList() ?: arrayListOf()

            /**
             * 已存在的群成员
             */
            val existIds = DataBaseManager.splitArray(idUids, IMGroupMemberManagerRefreshGroupMembersExistIdsClosure(imContext))

            /**
             * 需要移除的群成员
             */
            if (existIds.isNotEmpty()) {
                // Ids returned by the chunked lookup that are not in the server's list are deleted
                // in chunks.
                val removeIds = existIds.subtract(idUids.toSet()).toMutableList()
                if (removeIds.isNotEmpty()) {
                    DataBaseManager.splitArray1(removeIds, IMGroupMemberManagerRefreshGroupMembersClosure2(imContext))
                }
            }

            // Builds one row for every member the server returned.
            val groupIUidMap = mutableListOf<IMGroupMemberEntity>()
            // A linked set removes duplicate uids across groups and keeps the order they first
            // appeared in.
            val uids = linkedSetOf<String>()
            result.value?.items?.forEach { item ->
                val mids = item.uids ?: mutableListOf()
                uids.addAll(mids)
                val initId = item.id ?: ""
                mids.forEach { mid ->
                    val groupMemberId = GroupMemberId.create(initId, mid)
                    groupIUidMap.add(IMGroupMemberEntity(groupMemberId, initId, mid))
                }
            }
            //刷新用户信息
            globalIO(IMGroupMemberManagerRefreshGroupMembersClosure3(uids, imContext))
            // Every server row is passed to insert, including rows that already exist; conflicts
            // are handled by the DAO's insert.
            getIMDataBase(imContext.userDbQueue).groupMemberDao().insertGroupMembers(groupIUidMap)
        } catch (e: Exception) {
            // Any exception in the fetch, delete or insert steps is printed and turned into a
            // generic failure.
            e.printStackTrace()
            return ResponseResult.Failure(IMException.common())
        }
        return ResponseResult.Success(Any())
    }

    /**
     * 初始化群成员，并插入不存在的群成员
     * @param imContext IMSDKContext
     */
    suspend fun initGroupMemberAndInsertNotExit(imContext: IMSDKContext): ResponseResult<Any?> {
        /**
         * 获取自己的会话ID
         */
        val getMyChatIdListResult = GetMyChatIdList.getMyChatIdList(imContext)

        // A failed chat-list fetch is returned unchanged to the caller.
        if (getMyChatIdListResult !is ResponseResult.Success) return getMyChatIdListResult

        val groupIds = getMyChatIdListResult.value?.items
        // No chats means nothing to initialise, so the method returns success.
        if (groupIds.isNullOrEmpty()) return ResponseResult.Success(Any())
        /**
         * 获取会话成员
         */
        val groupMembersResult = GetChatsMemberIds.execute(
            GetChatsMemberIdsRequest(ids = groupIds), imContext = imContext
        );

        // From this point every exit returns the chat-list result, so a failed member fetch still
        // looks successful to the caller.
        if (groupMembersResult !is ResponseResult.Success) return getMyChatIdListResult

        val groupMemberItems = groupMembersResult.value?.items
        if (groupMemberItems.isNullOrEmpty()) return getMyChatIdListResult

        /**
         * 远端返回的数据
         */
        val remoteGroups = groupMemberItems.associateBy({ it.id }, { it.uids })

        // Linked sets remove duplicate rows and ids and keep the server's order.
        val remoteGroupMembers = linkedSetOf<IMGroupMemberEntity>()
        val remoteGroupMemberDataIds = linkedSetOf<String>()

        // A null group id becomes "" inside the member id, while the entity's groupId field stays
        // null.
        for (groupId in remoteGroups.keys) {
            remoteGroups[groupId]?.forEach {
                val id = GroupMemberId.create(groupId ?: "", it)
                val entity = IMGroupMemberEntity(id, groupId, it)
                remoteGroupMembers.add(entity)
                remoteGroupMemberDataIds.add(entity.id)
            }
        }

        /**
         * 查询已存在的群成员
         */
        val existGroupMembers = DataBaseManager.splitArray(
            remoteGroupMemberDataIds.toMutableList(),
            IMGroupMemberManagerInitGroupMemberAndInsertNotExitExistGroupMembersClosure(imContext)
        )

        // Rows equal to ones found in the database are dropped; only the rest are inserted.
        val needInsertGroupMembers = if (existGroupMembers.isEmpty()) remoteGroupMembers
        else remoteGroupMembers.minus(existGroupMembers.toSet())

        if (needInsertGroupMembers.isEmpty()) return getMyChatIdListResult

        // Inserts only new rows; this method never deletes stale members.
        getIMDataBase(imContext.userDbQueue).groupMemberDao().insertGroupMembers(needInsertGroupMembers.toMutableList())
        return getMyChatIdListResult
    }

}
