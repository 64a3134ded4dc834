/*
 * Sends a local video as a chat message. It grabs a frame from the video as a thumbnail, saves it
 * as a JPEG and uses its size as the video's width and height. It then uploads the video first and
 * the poster second through one OSS selector, fills the returned object ids and the bucket id into
 * the content, and sends it through IMMessageSendManager. The outcome goes to the caller by
 * completing the deferred, not by a return value. If the poster upload throws, the video is sent
 * as an attachment instead, and that result completes the deferred.
 */
package com.im.sdk.logic.manager

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.sandbox.IMFile
import com.im.common.oss.filemanager.sandbox.SelectFileFactory
import com.im.sdk.IMSdk
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.FILE_TYPE_VIDEO
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.info.IMMessage

import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the inputs captured at call time; each path through invoke that returns normally completes
 * sendMessageResultCallback exactly once.
 */
internal class IMMessageManagerSendVideoMessageClosure2(
	private val path: String,
	private val duration: Long,
	private val imContext: IMSdk.IMSDKContext,
	private val amid: String,
	private val chatId: String?,
	private val aChatId: String?,
	private val oss: OSS,
	private val sendMessageResultCallback: CompletableDeferred<ResponseResult<SendMessageResponse?>>,
	private val manager: IMMessageManager,
	private val imUiSetting: IMUiSetting
) : suspend () -> Unit {

	override suspend fun invoke() {
		// 创建视频缩略图
		val bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
		// 缩略图保存路径
		val thumbnailPath = PathUtils.getExternalAppPicturesPath() + "/${System.currentTimeMillis()}.jpg"
		// If no frame can be taken, bitmap is null, no file is saved, and width and height fall
		// back to 0.
		bitmap?.let { ImageUtils.save(it, thumbnailPath, Bitmap.CompressFormat.JPEG) }

		val width = bitmap?.width ?: 0
		val height = bitmap?.height ?: 0

		// 创建文件
		val mediaMessage = IMFile(
			path = path,
			width = width,
			height = height,
			duration = duration,
		)

		// The message id comes from amid and ak, and the same mid is used for both the message and
		// sendOssMsg.
		val ak = getAk(imContext)
		val mid = MessageId.create(amid, ak)
		val contentMessage = IMMessage.create().apply {
			this.mid = mid
			// Null chat ids are stored as empty strings.
			this.chatId = this@IMMessageManagerSendVideoMessageClosure2.chatId ?: ""
			this.aChatId = this@IMMessageManagerSendVideoMessageClosure2.aChatId ?: ""
			this.amid = this@IMMessageManagerSendVideoMessageClosure2.amid
		}

		// 创建视频消息
		val videoMessage = IMVideoMediaMessageContent.create(
			videoFilePath = path,
			duration = duration,
			width = width,
			height = height,
		)

		// 上传文件
		val selectFileImpl = SelectFileFactory.selectVideo(oss)
		// 先上传视频
		val videoFile = selectFileImpl.select(mediaMessage, FILE_TYPE_VIDEO)
		// 后上传缩略图
		val posterFileVo = try {
			// Only this upload is guarded; an exception here sends the same path through
			// sendAttachmentMessage, and the video already uploaded by select is not used.
			selectFileImpl.selectPoster(mediaMessage)
		} catch (e: Exception) {
			// 缩略图上传失败时改为按附件发送
			val result = manager.sendAttachmentMessage(
				path, chatId, aChatId, amid, oss, imContext, uiSetting = imUiSetting
			)
			sendMessageResultCallback.complete(result)
			// Returning here keeps the deferred from being completed a second time below.
			return
		}

		// A null upload result gives an empty object id instead of stopping the send.
		val videoObjectId = videoFile?.text ?: ""
		val posterObjectId = posterFileVo?.text ?: ""

		// 视频文件
		videoMessage?.objectId = videoObjectId
		// 封面
		videoMessage?.poster?.objectId = posterObjectId
		// The poster type and size come from the upload result, and stay null if that result is
		// null.
		videoMessage?.poster?.fileType = posterFileVo?.fileType
		videoMessage?.poster?.width = posterFileVo?.width?.toFloat()
		videoMessage?.poster?.height = posterFileVo?.height?.toFloat()

		// The video and its poster share one bucket id.
		val bucketId = oss.getBucketId()
		videoMessage?.bucketId = bucketId
		videoMessage?.poster?.bucketId = bucketId
		contentMessage.content = videoMessage

		// Object ids are passed in the order video, then poster, with an empty string for a
		// missing one.
		val result = IMMessageSendManager.getInstance().sendOssMsg(
			mid = mid,
			objectIds = mutableListOf(
				videoFile?.remoteObjectId ?: "",
				posterFileVo?.remoteObjectId ?: ""
			),
			imMessage = contentMessage,
			oss = oss,
			imContext = imContext
		)
		sendMessageResultCallback.complete(result)
	}
}
