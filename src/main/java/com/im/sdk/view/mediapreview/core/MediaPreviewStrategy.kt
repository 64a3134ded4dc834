package com.im.sdk.view.mediapreview.core

import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.model.MediaActionVo
import com.im.sdk.view.vo.IMMediaMoreActionVo
import com.im.sdk.view.vo.MediaPreviewType

// 策略层通用接口
interface MediaPreviewStrategy {
    val mediaVos: List<IMMediaVo?>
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
    val filePath: String
    val fileType: MediaPreviewType
    val targetId: String?
    val currentMid: String?
    val isCanSendFriend: Boolean
    suspend fun getMediaMoreActionVo(): IMMediaMoreActionVo?
    fun clear()
}
