/*
 * Parcelable record of one previewed media item: message status fields, display and poster files,
 * origin flag, size and duration.
 */
package com.im.sdk.view.mediapreview.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.db.constant.IMMessageStatus
import kotlinx.android.parcel.Parcelize

/**
 * Every constructor parameter has a default, so IMMediaVo() builds an empty item.
 */
@Parcelize
@Keep
data class IMMediaVo(
    var mid: String = "",//服务器存储图片的的ID
    var messageStatus: Int = 0,//消息的发送状态
    var messageSendStatus: IMMessageStatus = IMMessageStatus.Sending,//消息的发送状态
    var fileVo: FileVo? = null,//图片或视频显示路径，可以是缩略图
    var posterVo: FileVo? = null,//视频的第一帧封面
    var isOrigin: Boolean = false,
    var originFileSize: Long? = 0,
    var duration: Long? = 0
) :
    Parcelable
