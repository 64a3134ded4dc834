/*
 * Turns a stored user entity into a UserInfo, decoding its avatar JSON and setting avatar to a
 * cached thumbnail file path built from that data. One lazily created shared instance is reached
 * through getInstance.
 */
package com.im.sdk.logic.helper

import com.google.gson.Gson
import com.im.common.oss.FileName
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.logic.info.UserInfo

class IMContactHelper private constructor() {

    private var fileCacheService = FileCacheServerImpl.INSTANCE

    fun convertToContactInfo(imContactEntity : IMUserEntity?) : UserInfo{
        val userInfo = UserInfo(
            uid = imContactEntity?.uid,
            auid = imContactEntity?.aUid,
            name = imContactEntity?.name3,
            aliasName = imContactEntity?.name,
            userName = imContactEntity?.name,
        )
        // Gson returns null for a null or empty avatar string, so each later avatar field read is
        // null-safe.
        val avatarInfo = Gson().fromJson(imContactEntity?.avatar, FileVo::class.java)
        userInfo.avatarInfo = avatarInfo
        val avatarThumb =
            ImThumbUtils.getAvatarThumb(avatarInfo?.width, avatarInfo?.height)
        // Thumbnail name built from the avatar text and the pair getAvatarThumb returns for its
        // width and height, then a dot and the file type.
        val imConversationName = StringBuilder()
            .append(
                FileName
                    .createFileName(avatarInfo?.text ?: "")
                    .createThumbFileName((avatarThumb.first), (avatarThumb.second))
            )
            .append('.').append(avatarInfo?.fileType)
            .toString()
        // The cache directory string is joined directly with that name; no separator is added
        // here.
        userInfo.avatar = "${fileCacheService.fileCacheDirectory}${imConversationName}"
        return userInfo
    }

    companion object {

        /**
         * The getter builds the instance on first read under a lock, so the !! in getInstance does
         * not throw.
         */
        private var instance: IMContactHelper? = null

        get() {
            if (field == null) {
                synchronized(this) {
                    if (field == null) {
                        field = IMContactHelper()
                    }
                }
            }

            return field!!
        }

        @JvmName("getInstance1")
        fun getInstance(): IMContactHelper {

            return instance!!
        }
    }

}
