/*
 * Declares the contract that a media preview screen queries for its item list and for moving by
 * position or step. It also covers per-item image URLs and sizes, action entries, and file details
 * of the current item.
 */
package com.im.sdk.view.mediapreview.core

import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.model.MediaActionVo
import com.im.sdk.view.vo.IMMediaMoreActionVo
import com.im.sdk.view.vo.MediaPreviewType

// 策略层通用接口
interface MediaPreviewStrategy {
    fun getMediaVos(): List<IMMediaVo>
    fun current(position: Int): IMMediaVo?
    fun next(): IMMediaVo?
    fun previous(): IMMediaVo?
    fun nextStep(): Boolean
    fun previousStep(): Boolean
    fun currentIndex(): Int
    fun totalCount(): Int
    fun getThumbImage(data: IMMediaVo?): String
    fun getBigImage(data: IMMediaVo?): String
    fun getOriginImage(data: IMMediaVo?): String
    fun getWidth(data: IMMediaVo?): Int
    fun getHeight(data: IMMediaVo?): Int
    fun showActionData(): List<MediaActionVo>
    fun getFilePath(): String
    fun getFileType(): MediaPreviewType
    fun getTargetId(): String?
    fun getCurrentMid(): String?
    fun isCanSendFriend(): Boolean
    /**
     * Suspending, so it must be called from a coroutine or another suspend function; a null result
     * is allowed.
     */
    suspend fun getMediaMoreActionVo(): IMMediaMoreActionVo?
    fun clear()
}
