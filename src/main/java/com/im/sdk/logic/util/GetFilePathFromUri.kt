/*
 * Turns a Uri into an absolute file path through UriUtils.uri2File, returning null when the Uri is
 * null or uri2File gives no file.
 */
package com.im.sdk.logic.util

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/**
 * uri 转文件绝对路径（content:// 读不到路径时复制到缓存目录）
 */
object GetFilePathFromUri {
    fun getFileAbsolutePath(context: Context?, uri: Uri?): String? = uri?.let { UriUtils.uri2File(it)?.absolutePath }
}
