/*
 * Maps an avatar object id to its local cache file path, always using a fixed 240 by 240 thumbnail
 * size. getAvatarLocalPath takes that size from getAvatarThumb, builds a thumbnail file name from
 * the id, appends the file type after a dot and puts the cache directory in front.
 */
package com.im.common.oss.bucket.image

import android.text.TextUtils
import com.im.common.oss.FileName
import com.im.common.oss.filemanager.FileCacheServerImpl

object AvatarThumb {

    private const val THUMB_AVATAR_MIN_WIDTH = 240
    private const val THUMB_AVATAR_MIN_HEIGHT = 240

    fun getAvatarThumb(): Pair<Int, Int> {
        val requestWidth: Int
        val requestHeight: Int
        requestWidth = THUMB_AVATAR_MIN_WIDTH
        requestHeight = THUMB_AVATAR_MIN_HEIGHT

        return Pair(requestWidth, requestHeight)
    }

    fun getAvatarLocalPath(objectId: String?, fileType: String?): String {
        // A null or empty id yields an empty path, not a path inside the cache.
        if (TextUtils.isEmpty(objectId)) {
            return ""
        }
        val thumbSize = getAvatarThumb()
        val cacheFileName = "${
            FileName.createFileName(objectId ?: "").createThumbFileName(
                thumbSize.first, thumbSize.second

            )
        }.$fileType"
        return "${FileCacheServerImpl.INSTANCE.fileCacheDirectory}$cacheFileName"

    }


}
