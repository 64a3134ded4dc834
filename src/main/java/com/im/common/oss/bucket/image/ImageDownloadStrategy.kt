/*
 * Image download contract: one call reports through a FileDownloadCallBack, the other takes none.
 */
package com.im.common.oss.bucket.image

import com.im.common.oss.filemanager.FileManagerCallback

interface ImageDownloadStrategy {

    fun downloadCallBack(url: String?, callBack: FileManagerCallback.FileDownloadCallBack)

    fun download(url: String?)

}
