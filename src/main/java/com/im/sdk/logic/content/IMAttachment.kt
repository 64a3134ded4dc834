package com.im.sdk.logic.content

/**
 * 媒体消息（图片、语音、视频、文件）在消息界面上用的附件信息，由消息内容转换而来
 */
class IMAttachment(
    var type: Int? = null, // IMAttachmentType.ordinal
    var objectId: String? = null,
    var bucketId: String? = null,
    var fileType: String? = null,
    var fileFormat: String? = null,
    var filePath: String? = null,
    var transferType: String? = null,
    var name: String? = null,
    var size: Long? = null, // 视频、语音为时长
    var fileSize: String? = null,
    var width: Float? = null,
    var height: Float? = null,
    var isOriginal: Boolean? = null,
    var originFilePath: String? = null,
    var bigThumbFilePath: String? = null,
    var smallThumbFilePath: String? = null,
    var postObjectId: String? = null, // 视频封面
    var videoCover: String? = null,
    var videoCoverFormat: String? = null,
    var posterWidth: Int? = null,
    var posterHeight: Int? = null,
    var url: String? = null,
)
