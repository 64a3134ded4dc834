/*
 * Keeps the local user table in step with user names and avatars, writing through userDao on
 * imContext.userDbQueue and, for most writes, posting an IMUserEvent that lists the affected uids.
 * Avatars given as bytes, a file path or a resource become a FileVo through the OSS select
 * factories; the FileVo is stamped with the bucket id and stored as JSON in the avatar column.
 * refreshUserinfoList reads local rows, sorts them into complete and incomplete, fetches the rest
 * through GetUserListInfo, inserts bare uid/aUid rows and hands the auids to a background closure.
 * The read methods turn rows into UserInfo through IMContactHelper.
 */
package com.im.sdk.logic.manager

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.Gson
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.filemanager.sandbox.IMFile
import com.im.common.oss.filemanager.sandbox.SelectFileFactory
import com.im.common.toJson
import com.im.common.utils.Random
import com.im.sdk.IMSdk
import com.im.sdk.api.GetUserListInfo
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.db.result.IMUserAvatarResult
import com.im.sdk.db.result.IMUserNameResult
import com.im.sdk.dto.IMAvatar
import com.im.sdk.dto.IMUserAvatarInfo
import com.im.sdk.dto.IMUserNameInfo
import com.im.sdk.dto.IMUserinfo
import com.im.sdk.id.Uid
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.helper.IMContactHelper
import com.im.sdk.logic.info.UserInfo

object IMUserManager {
    /**
     * Only inserts entities whose uid is not yet in the table and leaves existing rows as they
     * are. For example, if the input has uids a, b and c and b is stored, only a and c are
     * inserted. No event is posted.
     */
    suspend fun insertOrUpdateUserinfo(userModels: MutableList<IMUserEntity>, imContext: IMSdk.IMSDKContext) {
        if (userModels.isEmpty()) return
        val uids = userModels.map { it.uid }
        // 得到本地存在的用户
        val existUids = getIMDataBase(imContext.userDbQueue).userDao().queryExistUidList(uids)?.toSet() ?: setOf()

        // The subtraction yields a set, but the loop below walks userModels itself, so two input
        // entities with the same new uid are both added.
        val notExistUids = uids.subtract(existUids)

        val insertUserModels = mutableListOf<IMUserEntity>()
        userModels.forEach { userModel ->
            if (notExistUids.contains(userModel.uid)) {
                insertUserModels.add(userModel)
            }
        }

        // When every uid already exists, the DAO call is skipped entirely.
        if (insertUserModels.isEmpty()) return

        getIMDataBase(imContext.userDbQueue).userDao().insertUserList(insertUserModels)
    }

    suspend fun setUserAvatarInfo(
        userAvatarInfos: List<IMUserAvatarInfo>,
        ak: String, oss: OSS?, imContext: IMSdk.IMSDKContext
    ) {
        // Builds one row per input. If createAvatar returns null, for example because oss is null
        // or the file is missing, the avatar column is written as null.
        val userResult = userAvatarInfos.map { imUserinfo ->
            IMUserAvatarResult().apply {
                uid = Uid.create(imUserinfo.auid, ak)
                aUid = imUserinfo.auid

                val userAvatarInfo = imUserinfo.userAvatarInfo
                val fileVo = createAvatar(userAvatarInfo, oss, imContext)
                avatar = fileVo?.toJson()?.toString()
            }
        }.toMutableList()

        val uids = userResult.map { it.uid }.toMutableList()
        // The upsert comes before the post, so listeners that react to the event read the new
        // data.
        getIMDataBase(imContext.userDbQueue).userDao().upsertAvatarResult(userResult)
        imContext.nc.post(IMUserEvent.create(uids))
    }

    suspend fun setUserNameInfo(
        userNameInfos: List<IMUserNameInfo>, ak: String, imContext: IMSdk.IMSDKContext
    ) {
        val userResult = userNameInfos.map { imUserinfo ->
            IMUserNameResult().apply {
                uid = Uid.create(imUserinfo.auid, ak)
                aUid = imUserinfo.auid
                // The stored name comes from name1, and name3 is kept in its own column.
                name = imUserinfo.item.name1
                name3 = imUserinfo.item.name3
            }
        }.toMutableList()

        val uids = userResult.map { it.uid }.toMutableList()
        getIMDataBase(imContext.userDbQueue).userDao().upsertNameResult(userResult)
        imContext.nc.post(IMUserEvent.create(uids))
    }

    suspend fun setUserinfo(
        userInfos: List<IMUserinfo>,
        ak: String, oss: OSS?, imContext: IMSdk.IMSDKContext
    ) {
        val uids = userInfos.map { Uid.create(it.auid, ak) }.toMutableList()

        // Entities are keyed by the created uid, so when two inputs share an auid the later one
        // replaces the earlier. The uids list built above still holds that uid twice in the posted
        // event.
        val userMap = mutableMapOf<String, IMUserEntity>()
        userInfos.forEach { userinfo ->
            val key = Uid.create(userinfo.auid, ak)
            val imUserEntity = IMUserEntity().apply {
                uid = Uid.create(userinfo.auid, ak)
                aUid = userinfo.auid
                val item = userinfo.item
                name = item?.name1
                name3 = item?.name3

                // A null item leaves the name, name3 and avatar columns null, and the entity is
                // still inserted.
                val avatar = item?.userAvatarInfo
                val fileVo = createAvatar(avatar, oss, imContext)
                this.avatar = fileVo?.toJson()?.toString()
            }
            userMap[key] = imUserEntity
        }

        val userinfoList = userMap.values.toList().toMutableList()


        getIMDataBase(imContext.userDbQueue).userDao().insertUserList(userinfoList)
        imContext.nc.post(IMUserEvent.create(uids))
    }

    suspend fun updateUserAvatar(
        uid: String, avatar: ByteArray?, oss: OSS?, imContext: IMSdk.IMSDKContext
    ): ResponseResult<Any> {
        return try {

            // A null avatar clears the column to an empty string and posts the event without any
            // upload.
            if (avatar == null) {
                getIMDataBase(imContext.userDbQueue).userDao().updateUserAvatar("", uid)
            } else {
                val fileVo = createAvatar(avatar, oss, imContext)
                if (fileVo != null) {
                    getIMDataBase(imContext.userDbQueue).userDao()
                        .updateUserAvatar(fileVo.toJson().toString(), uid)
                } else {
                    // Returning here skips the event, so a failed upload leaves both the stored
                    // avatar and the listeners unchanged.
                    return ResponseResult.Failure(IMException.common())
                }
            }

            imContext.nc.post(IMUserEvent.create(mutableListOf(uid)))

            ResponseResult.Success(Any())
        } catch (e: Exception) {
            e.printStackTrace()
            ResponseResult.Failure(IMException.common())
        }
    }

    /**
     * Unlike the byte-array overload, this one has no try block, so exceptions from the upload or
     * the DAO reach the caller.
     */
    suspend fun updateUserAvatar(
        uid: String, avatarPath: String, oss: OSS?, imContext: IMSdk.IMSDKContext
    ): ResponseResult<Any> {

        val fileVo = createAvatar(avatarPath, oss, imContext)
            ?: return ResponseResult.Failure(IMException.common())
        getIMDataBase(imContext.userDbQueue).userDao().updateUserAvatar(fileVo.toJson().toString(), uid)
        imContext.nc.post(IMUserEvent.create(mutableListOf(uid)))

        return ResponseResult.Success(Any())
    }

    suspend fun createAvatar(
        resourcesInfo: IMAvatar?, oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ): FileVo? {
        // Sources are tried in order: bytes, then path, then resource. The first one that yields a
        // FileVo wins, so if the bytes produce null the path is tried next. A null resourcesInfo
        // returns null.
        resourcesInfo?.avatarByteArray?.let { avatar ->
            createAvatar(avatar, oss, imContext)
        }?.let { return it }
        resourcesInfo?.avatarPath?.let { avatarFilePath ->
            createAvatar(avatarFilePath, oss, imContext)
        }?.let { return it }

        return resourcesInfo?.avatarResource?.let {
            try {
                // Decoding the resource goes through a bitmap, and any exception there makes the
                // result null rather than a failure.
                val avatarByteArray = ImageUtils.bitmap2Bytes(ImageUtils.getBitmap(it))
                createAvatar(avatarByteArray, oss, imContext)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun createAvatar(avatarFilePath: String, oss: OSS?, imContext: IMSdk.IMSDKContext): FileVo? {
        // The file check runs before the oss check, so a missing file returns null even when oss
        // is present.
        if (!FileUtils.isFileExists(avatarFilePath)) return null
        val suffix = FileUtils.getFileExtension(avatarFilePath)

        val tmFile = IMFile(
            avatarFilePath, format = suffix
        )

        if (oss == null) return null

        val fileVo = SelectFileFactory.selectAvatar(oss).select(
            tmFile, IMFile.FILE_TYPE_IMAGE
        )
        val bucketId = oss.getBucketId()
        fileVo?.bucketId = bucketId
        return fileVo
    }

    suspend fun createAvatar(avatar: ByteArray, oss: OSS?, imContext: IMSdk.IMSDKContext): FileVo? {
        // The temp name is the cache directory followed by the current millis and
        // Random.create(6). The file is only used to detect the image type, because the upload
        // below reads the byte array.
        val tempFilePath =
            FileCacheServerImpl.INSTANCE.fileCacheDirectory + "${System.currentTimeMillis()}${
                Random.create(6)
            }"
        val isWriteSuccess =
            FileIOUtils.writeFileFromBytesByChannel(tempFilePath, avatar, true)
        // If the bytes cannot be written, the type cannot be detected, so null is returned.
        if (!isWriteSuccess) return null

        val suffix = ImageUtils.getImageType(tempFilePath).value

        val tmFile = IMFile("", format = suffix, fileByteArray = avatar)

        if (oss == null) return null

        return SelectFileFactory.selectIcon(oss).select(
            tmFile, IMFile.FILE_TYPE_IMAGE
        )?.apply {
            bucketId = oss.getBucketId()
        }
    }

    suspend fun createAvatar() {}

    // 刷新用户信息
    fun refreshUserList(uids: List<String>?, imContext: IMSdk.IMSDKContext) {
        // A null or empty list does nothing. Otherwise the refresh is started through globalIO and
        // this returns at once.
        if (uids.isNullOrEmpty()) return
        globalIO(IMUserManagerRefreshUserListClosure(uids, imContext))
    }

    suspend fun refreshUserinfoList(
        uids: List<String>?, imContext: IMSdk.IMSDKContext, delegate: IMSdk.IMDelegate? = null
    ): ResponseResult<Any> {

        // 得到本地存在的用户
        val userModelList = UserDBManager.getInstance().getUserList(uids, imContext) ?: mutableListOf()

        // 不完整的用户
        val notExistAUids = mutableSetOf<String>()
        val notCompleteAUids = mutableSetOf<String>()
        val existUids = mutableSetOf<String>()

        userModelList.forEach { userModel ->
            // 判断用户是否完整
            val avatar = userModel.avatar

            // Unparseable avatar JSON gives a null vo. The local path is then computed from null
            // fields, and the file check below decides completeness.
            val vo = try {
                if (avatar == null) null
                else Gson().fromJson(avatar, FileVo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }

            val avatarPath =
                AvatarThumb.getAvatarLocalPath(vo?.text, vo?.fileType)

            // A row with no aUid is counted as missing by uid, so it is fetched again remotely.
            if (userModel.aUid.isNullOrBlank()) {
                notExistAUids += userModel.uid
            } else {
                // A row is incomplete if both names are blank. Failing that, it is also incomplete
                // if the avatar JSON is blank or its local thumbnail file is absent. Only rows
                // that pass both checks count as existing.
                if (userModel.name.isNullOrBlank() && userModel.name3.isNullOrBlank()) {
                    notCompleteAUids += userModel.aUid ?: ""
                } else if (userModel.avatar.isNullOrBlank() || !FileUtils.isFileExists(
                        avatarPath
                    )
                ) {
                    notCompleteAUids += userModel.aUid ?: ""
                } else {
                    existUids += userModel.uid
                }
            }
        }

        // 调取远程获取用户接口
        val notExistUids = uids?.minus(existUids)?.plus(notExistAUids)
            ?.toSet()
            ?: setOf()

        // The fetch set is the requested uids minus the complete ones, plus the rows with no aUid.
        // For example, with a complete, b incomplete and c not stored, the set is {b, c}, and b's
        // aUid also lands in notCompleteAUids. A null uids gives an empty set, and the method
        // returns early when there is also nothing incomplete.
        if (notExistUids.isNullOrEmpty() && notCompleteAUids.isEmpty()) return ResponseResult.Success(
            Any()
        )

        // Only notExistUids are sent. On a non-Success result nothing is written and no closure is
        // launched.
        val getUserListInfoResult =
            GetUserListInfo.getUserListInfo(notExistUids.toMutableList(), imContext)

        if (getUserListInfoResult !is ResponseResult.Success) return ResponseResult.Failure(
            IMException.common()
        )

        val asyncAUids = mutableListOf<String>()

        // 增加/更新本地用户
        val remoteUserModelList = getUserListInfoResult.value?.items ?: mutableListOf()

        // Each remote item becomes a bare entity holding only uid and aUid, with null values
        // replaced by empty strings.
        val remoteInfoList = remoteUserModelList.mapTo(mutableListOf()) {
            val userModel = IMUserEntity()

            asyncAUids += (it.auid ?: "")
            userModel.aUid = it.auid ?: ""
            userModel.uid = it.uid ?: ""

            userModel
        }

        // Incomplete auids are appended without de-duplication, so an auid can appear twice if it
        // also came back from the remote list.
        asyncAUids += notCompleteAUids
        // An insert failure is only printed, and the background refresh below still runs.
        try {
            getIMDataBase(imContext.userDbQueue).userDao().insertUserList(remoteInfoList)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The closure runs in the background, and Success is returned without waiting for it.
        globalIO(IMUserManagerRefreshUserinfoListClosure3(asyncAUids, delegate))
        return ResponseResult.Success(Any())
    }

    // 获取用户信息
    suspend fun getUserInfo(uid: String?, imContext: IMSdk.IMSDKContext): UserInfo? {
        // Returns null when no row is found for uid.
        return UserDBManager.getInstance().getUser(uid, imContext)?.run {
            IMContactHelper.getInstance().convertToContactInfo(this)
        }
    }

    // 获取用户信息list
    suspend fun getUserinfoList(uids: List<String>?, imContext: IMSdk.IMSDKContext): MutableList<UserInfo> {
        val userModelList = UserDBManager.getInstance().getUserList(uids, imContext) ?: mutableListOf()
        if (userModelList.isNullOrEmpty()) return mutableListOf()
        return userModelList.map {
            IMContactHelper.getInstance().convertToContactInfo(it)
        }.toMutableList()
    }

    suspend fun getLocalUserMap(
        uids: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): Map<String, UserInfo> {

        val list = UserDBManager.getInstance().getUserList(uids, imContext) ?: mutableListOf()
        return list.map {
            IMContactHelper.getInstance().convertToContactInfo(it)
        }.toTypedArray().associateBy {
            it.uid ?: ""
        }
    }
}
