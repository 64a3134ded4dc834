/*
 * Sends a local audio file as a voice message. It builds an upload descriptor and the message with
 * a new id, uploads the file with the attachment selector, and then fills the object id and bucket
 * id into the voice content. It sends the message through IMMessageSendManager. A null upload
 * result ends the flow early with a generic failure. The outcome reaches the caller by completing
 * the deferred.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.sandbox.IMFile
import com.im.common.oss.filemanager.sandbox.SelectFileFactory
import com.im.sdk.IMSdk
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.FILE_TYPE_AUDIO
import com.im.sdk.logic.content.IMVoiceMediaMessageContent
import com.im.sdk.logic.info.IMMessage

import kotlinx.coroutines.CompletableDeferred

/**
 * One size value feeds both the file descriptor and the voice content.
 */
internal class IMMessageManagerSendVoiceMessageClosure2(
	private val path: String,
	private val size: Long,
	private val imContext: IMSdk.IMSDKContext,
	private val amid: String,
	private val chatId: String?,
	private val aChatId: String?,
	private val oss: OSS,
	private val sendMessageResultCallback: CompletableDeferred<ResponseResult<SendMessageResponse?>>,
) : suspend () -> Unit {

	override suspend fun invoke() {
		val mediaMessage = IMFile(
			path = path,
			size = size,
		)

		val ak = getAk(imContext)
		val mid = MessageId.create(amid, ak)
		val contentMessage = IMMessage.create().apply {
			this.mid = mid
			// Null chat ids are stored as empty strings, the same as on the video path.
			this.chatId = this@IMMessageManagerSendVoiceMessageClosure2.chatId ?: ""
			this.aChatId = this@IMMessageManagerSendVoiceMessageClosure2.aChatId ?: ""
			this.amid = this@IMMessageManagerSendVoiceMessageClosure2.amid
		}

		val imFileVoMediaMessageContent = IMVoiceMediaMessageContent.create(
			filePath = path,
			size = size,
			duration = size.toInt(),
		)

		val selectAttachmentImpl =
			SelectFileFactory.selectAttachment(oss)

		// The file is uploaded before anything is sent, and a null result means the upload failed.
		val attachment = selectAttachmentImpl.select(mediaMessage, FILE_TYPE_AUDIO)

		// 上传失败
		if (attachment == null) {
			// The deferred is completed with IMException.common, and no send is attempted.
			sendMessageResultCallback.complete(
				ResponseResult.Failure(
					IMException.common()
				)
			)
			return
		}

		// A null text on a successful upload gives an empty object id.
		val attachmentObjectId = attachment.text ?: ""
		imFileVoMediaMessageContent?.objectId = attachmentObjectId

		val bucketId = oss.getBucketId()
		imFileVoMediaMessageContent?.bucketId = bucketId

		contentMessage.content = imFileVoMediaMessageContent

		// Only the attachment's remote object id is sent, since voice messages carry no poster.
		val result = IMMessageSendManager.getInstance().sendOssMsg(
			mid = mid,
			objectIds = mutableListOf(
				attachment.remoteObjectId
			),
			imMessage = contentMessage,
			oss = oss,
			imContext = imContext
		)
		sendMessageResultCallback.complete(result)
	}
}
