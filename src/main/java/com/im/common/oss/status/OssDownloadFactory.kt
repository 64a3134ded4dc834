/*
 * Builds download state objects from a packed progress value. Both functions decode it with
 * IMOssUtils.getProgress and use only the first element, the state. create chooses between the
 * downloading subclass and the base status. createDisplay chooses one display class for each
 * state.
 */
package com.im.common.oss.status

import com.im.common.oss.OSS
import com.im.common.oss.constant.OssDownloadStatusConstant
import com.im.common.oss.status.display.DefaultDownloadOssDisplayStatus
import com.im.common.oss.status.display.DownloadFailedOssDisplayStatus
import com.im.common.oss.status.display.DownloadPauseOssDisplayStatus
import com.im.common.oss.status.display.DownloadSuccessOssDisplayStatus
import com.im.common.oss.status.display.DownloadingOssDisplayStatus
import com.im.common.oss.status.display.OssDownloadDisplayStatus
import com.im.common.utils.IMOssUtils

/**
 * 按进度值创建下载状态及其展示状态
 */
object OssDownloadFactory {

    /**
     * Only the downloading state gets the subclass that ignores repeated start and grab requests.
     * Every other state, success included, uses the base class, which does its own checks.
     */
    fun create(progress: Int, oss: OSS, bucketId: String, type: Int): OssDownloadStatus =
        if (IMOssUtils.getProgress(progress).first == OssDownloadStatusConstant.DOWNLOADING) {
            DownloadingOssStatus(progress, oss, bucketId, type)
        } else {
            OssDownloadStatus(progress, oss, bucketId, type)
        }

    /**
     * progress may be null and is handed to getProgress as is. Any decoded state not listed below
     * gets the default display.
     */
    fun createDisplay(progress: Int?): OssDownloadDisplayStatus = when (IMOssUtils.getProgress(progress).first) {
        OssDownloadStatusConstant.SUCCESS -> DownloadSuccessOssDisplayStatus(progress)
        OssDownloadStatusConstant.FAILED -> DownloadFailedOssDisplayStatus(progress)
        OssDownloadStatusConstant.PAUSE -> DownloadPauseOssDisplayStatus(progress)
        // A waiting file is shown with the same display as a file that is downloading.
        OssDownloadStatusConstant.DOWNLOADING, OssDownloadStatusConstant.WAIT -> DownloadingOssDisplayStatus(progress)
        else -> DefaultDownloadOssDisplayStatus(progress)
    }
}
