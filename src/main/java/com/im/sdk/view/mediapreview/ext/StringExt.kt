/*
 * Strips the file cache directory from a path.
 */
package com.im.sdk.view.mediapreview.ext

import com.im.common.oss.filemanager.FileCacheServerImpl

fun String?.getObjectId(): String {
    val fileCacheDirectory = FileCacheServerImpl.INSTANCE.fileCacheDirectory
    // A null receiver yields "".
    return this?.replace(fileCacheDirectory, "") ?: ""
}
