/*
 * Parcelable set of data for one previewed media file, so it can travel in a Bundle or Intent:
 * path and type, amid, whether it may be sent to friends, whether an original exists with its size
 * and download state, and whether the message was deleted.
 */
package com.im.sdk.view.vo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class IMMediaMoreActionVo(
    var filePath: String,
    var fileType: MediaPreviewType,
    var amid: String,
    var isCanSendFriend: Boolean,
    var isHaveOrigin: Boolean,
    var originalFileSize: Long = 0L,
    var originalDownloadStatus: DownloadStatus = DownloadStatus.DOWNLOAD_ORIGINAL,
    var messageStatus: MessageStatus
) : Parcelable {

    enum class DownloadStatus {
        DOWNLOAD_ORIGINAL,//没有下载过 
        DOWNLOADING,//正在下载
        DOWNLOAD_FAILED,//下载失败 or 下载过第三种状态
    }


    enum class MessageStatus {
        NORMAL,//正常
        DELETE//被元数据删除
    }

}
