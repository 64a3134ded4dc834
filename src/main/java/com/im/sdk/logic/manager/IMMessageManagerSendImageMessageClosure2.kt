/*
 * A suspend callable that turns a local image path into an image message and completes the
 * caller's deferred with the outcome. It decodes the image for its size and builds an IMFile, then
 * builds a message whose mid comes from the caller's amid and ak. It fills the content from the
 * result of the image selector and passes the message to IMMessageSendManager.sendOssMsg.
 */
package com.im.sdk.logic.manager

import com.blankj.utilcode.util.FileUtils
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.sandbox.IMFile
import com.im.common.oss.filemanager.sandbox.SelectFileFactory
import com.im.common.oss.filemanager.sandbox.SelectImage
import com.im.sdk.IMSdk
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.IMImageMediaMessageContent
import com.im.sdk.logic.info.IMMessage

import kotlinx.coroutines.CompletableDeferred

/**
 * Uploads the image at [path] and sends it as an image message.
 */
internal class IMMessageManagerSendImageMessageClosure2(
    private val oss: OSS,
    private val path: String,
    private val sendMessageResultCallback: CompletableDeferred<ResponseResult<SendMessageResponse?>>,
    private val isOrigin: Int?,
    private val imContext: IMSdk.IMSDKContext,
    private val amid: String,
    private val chatId: String?,
    private val aChatId: String?
) : suspend () -> Unit {

    override suspend fun invoke() {
        val bitmap = SelectImage(oss).bitmapDegree(path)
        // If decoding returns null, the deferred fails at once, and no message is built or sent.
        if (bitmap == null) {
            sendMessageResultCallback.complete(ResponseResult.Failure(IMException.common()))
            return
        }
        val file = FileUtils.getFileByPath(path)
        val width =   bitmap.width
        val height =  bitmap.height
        val size =  file.length()

        // A null isOrigin becomes 0 here, but the content below receives isOrigin unchanged,
        // possibly null.
        val imFile = IMFile(path, width, height, isOrigin ?: 0, size)

        val ak = getAk(imContext)
        val mid = MessageId.create(amid, ak)
        val imMessage = IMMessage.create()
        imMessage.mid = mid
        imMessage.chatId = chatId ?: ""
        imMessage.aChatId = aChatId ?: ""
        imMessage.amid = amid
        // create may return null; the safe calls below then skip every field, and the message
        // carries null content.
        val content = IMImageMediaMessageContent.create(path, width, height, isOrigin, size)
        val selectImage = SelectFileFactory.selectImage(oss)
        val fileVo = selectImage.select(imFile, IMFile.FILE_TYPE_IMAGE)
        // If the selector returns null, objectId becomes empty, width and height become null, and
        // sendOssMsg receives a list holding one empty string.
        val objectId = fileVo?.text ?: ""
        // The selector's width and height replace the decoded bitmap dimensions that were set by
        // create.
        content?.width = fileVo?.width
        content?.height = fileVo?.height
        content?.objectId = objectId
        val bucketId = oss.getBucketId()
        content?.bucketId = bucketId
        imMessage.content = content
        val manager = IMMessageSendManager.getInstance()
        val result = manager.sendOssMsg(
            mid,
            mutableListOf(fileVo?.remoteObjectId ?: ""),
            imMessage,
            oss,
            imContext
        )
        // The sendOssMsg result, success or failure, goes to the caller unchanged.
        sendMessageResultCallback.complete(result)
    }
}
