package com.im.common.oss.constant

/**
 * DEFAULT is 0, so an unset Int field means small files only.
 */
object FileDownloadPermissionType {
    //默认类型 只下小文件
    const val DEFAULT = 0

    //全部 会下载大文件
    const val ALL = 1
}
