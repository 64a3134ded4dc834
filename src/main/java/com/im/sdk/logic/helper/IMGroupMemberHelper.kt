/*
 * Merges a group member row with an optional UserInfo into GroupMemberInfo or UserInfo. Group,
 * role and timestamps come from the row, uid prefers UserInfo, display names follow a two-step
 * fallback, and avatars come only from UserInfo.
 */
package com.im.sdk.logic.helper

import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.logic.info.GroupMemberInfo
import com.im.sdk.logic.info.UserInfo

class IMGroupMemberHelper private constructor() {
    fun convertToGroupMemberInfo(
        imGroupMemberEntity: IMGroupMemberEntity?,
        userInfo: UserInfo?
    ): GroupMemberInfo {
        val groupMemberInfo = GroupMemberInfo(
            groupId = imGroupMemberEntity?.groupId,
            uid = userInfo?.uid ?: imGroupMemberEntity?.uid,
            roleType = imGroupMemberEntity?.role,
            createTime = imGroupMemberEntity?.createTime,
            adminTime = imGroupMemberEntity?.adminTime,
        )
        // The row's alias is used only when there is no remark alias, which includes a null
        // userInfo; for example, remarkAlias "" and alias "Tom" gives "Tom", while remarkAlias
        // "Bob" skips straight to showName.
        if(userInfo?.remarkAlias.isNullOrEmpty()){
            groupMemberInfo.userName =  imGroupMemberEntity?.alias
        }
        // Falls back to showName when no alias was taken or it was empty, so userName can still
        // end up null.
        if(groupMemberInfo.userName.isNullOrEmpty()){
            groupMemberInfo.userName = userInfo?.showName
        }
        groupMemberInfo.avatarUrl = userInfo?.avatar
        groupMemberInfo.avatarInfo = userInfo?.avatarInfo
        return groupMemberInfo
    }
    fun convertToGroupMemberInfoConversion(
        imGroupMemberEntity: IMGroupMemberEntity?,
        userInfo:UserInfo?
    ): GroupMemberInfo {
        val groupMemberInfo = GroupMemberInfo(
            groupId = imGroupMemberEntity?.groupId,
            uid = userInfo?.uid ?: imGroupMemberEntity?.uid,
            roleType = imGroupMemberEntity?.role,
            createTime = imGroupMemberEntity?.createTime,
            adminTime = imGroupMemberEntity?.adminTime,
        )
        // Same name rule as convertToGroupMemberInfo, but the fallback below uses showGroupName.
        if(userInfo?.remarkAlias.isNullOrEmpty()){
            groupMemberInfo.userName =  imGroupMemberEntity?.alias
        }
        if(groupMemberInfo.userName.isNullOrEmpty()){
            groupMemberInfo.userName = userInfo?.showGroupName
        }
        groupMemberInfo.avatarUrl = userInfo?.avatar
        groupMemberInfo.avatarInfo = userInfo?.avatarInfo
        return groupMemberInfo
    }
    /**
     * Row-only variant: userName, avatarUrl and avatarInfo are not set here.
     */
    fun convertToGroupMemberInfo(
        imGroupMemberEntity: IMGroupMemberEntity?
    ): GroupMemberInfo {
        val groupMemberInfo = GroupMemberInfo(
            groupId = imGroupMemberEntity?.groupId,
            uid =  imGroupMemberEntity?.uid,
            roleType = imGroupMemberEntity?.role,
            createTime = imGroupMemberEntity?.createTime,
            adminTime = imGroupMemberEntity?.adminTime,
        )
        return groupMemberInfo
    }

    fun convertToUserInfo(
        imGroupMemberEntity: IMGroupMemberEntity?,
        userInfo:UserInfo?
    ): UserInfo {
        // Without a row, the given userInfo object itself is returned, or a UserInfo with a null
        // uid.
        if (imGroupMemberEntity == null) {
            return userInfo ?: UserInfo(uid = null)
        }
        // The new object gets only uid, name and the avatar fields; other userInfo fields such as
        // remarkAlias are not carried over.
        val userInfoMap = UserInfo(
            uid = userInfo?.uid ?: imGroupMemberEntity.uid,
        )
        if(userInfo?.remarkAlias.isNullOrEmpty()){
            userInfoMap.name =  imGroupMemberEntity.alias
        }
        if(userInfoMap.name.isNullOrEmpty()){
            userInfoMap.name = userInfo?.showName
        }
        userInfoMap.avatar = userInfo?.avatar
        userInfoMap.avatarInfo = userInfo?.avatarInfo
        return userInfoMap
    }

    companion object {
        private var instance: IMGroupMemberHelper? = null

        get() {
            if (field == null) {
                synchronized(this) {
                    if (field == null) {
                        field = IMGroupMemberHelper()
                    }
                }
            }

            return field!!
        }

        /**
         * Renamed for the JVM because the custom getter of the instance property already compiles
         * to getInstance.
         */
        @JvmName("getInstance1")
        fun getInstance(): IMGroupMemberHelper {

            return instance!!
        }
    }


}
