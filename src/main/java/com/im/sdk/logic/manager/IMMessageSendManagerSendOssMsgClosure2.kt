/*
 * Uploads the files of a media message, then writes the returned bucket ids into the message
 * content and sends the message, completing sendMessageResultCallback with the outcome. It first
 * maps each object id in the content (and the poster's, for video) to its current bucket id,
 * creates the message entity, and starts one upload per entry in objectIds, each tied to its own
 * CompletableDeferred. After all uploads settle, any empty result hands the message to
 * manager.retryMessage. Otherwise the content is updated, serialized, stored and sent through
 * manager.sendExistMessage.
 */
package com.im.sdk.logic.manager

import android.util.Log
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.oss.base.CompletedCallBack
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.logic.content.IMMediaMessageContent
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.info.IMMessage
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitAll

/**
 * The order of objectIds matters: for video content the first upload result is read as the video's
 * bucket id and the second as the poster's.
 */
internal class IMMessageSendManagerSendOssMsgClosure2(
    private val imMessage: IMMessage,
    private val sendMessageResultCallback: CompletableDeferred<ResponseResult<SendMessageResponse?>>,
    private val manager: IMMessageSendManager,
    private val mid: String,
    private val imContext: IMSdk.IMSDKContext,
    private val objectIds: List<String>,
    private val oss: OSS
) : suspend () -> Unit {

    override suspend fun invoke() {
        val content = imMessage.content
        // A null objectId or bucketId is stored as an empty string, so such entries share the ""
        // key.
        val bucketIdMap = ConcurrentHashMap<String, String>()
        if (content is IMMediaMessageContent) {
            bucketIdMap[content.objectId ?: ""] = content.bucketId ?: ""
            if (content is IMVideoMediaMessageContent) {
                bucketIdMap[content.poster?.objectId ?: ""] = content.poster?.bucketId ?: ""
            }
        } else {
            // Non-media content fails at once, before any entity is created or upload started.
            sendMessageResultCallback.complete(ResponseResult.Failure(IMException.common()))
            return
        }
        val mediaUploaderList = arrayListOf<CompletableDeferred<String>>()
        val bucketId = content.bucketId ?: ""
        // The entity is created before the uploads so that its mid is available to the callbacks
        // and its content can be overwritten once the uploads finish.
        val imMessageEntity = manager.createMessageEntityNotify(imMessage, imMessage.chatId, imMessage.aChatId, mid, imMessage.amid, imContext)

        for (objectId in objectIds) {
            val uploader = CompletableDeferred<String>()
            mediaUploaderList.add(uploader)
            // An object id that is missing from the map is uploaded with an empty bucket id.
            val s = bucketIdMap[objectId] ?: ""
            val back = object : CompletedCallBack<String> {
                override fun onSuccess(result: String?) {
                    // A successful upload clears any pending retry entry for this message.
                    if (manager.retryOssUploadMap.keys.contains(imMessageEntity.mid)){
                        manager.removeRetryMessage(mid)
                    }
                    uploader.complete(result ?: "")
                    Log.w("IMMessageSendManager", "sendOssMsg onSuccess: objectId = $objectId")
                }

                override fun onFailed(e: Error) {
                    Log.w("IMMessageSendManager", "sendOssMsg onFailed: objectId = $objectId")
                    // A failure completes the deferred with "" rather than an exception, so
                    // awaitAll still returns and the empty string marks the failure.
                    uploader.complete("")
                    Log.i("IMMessageSendManager", "sendOssMsg result exception: ${e.printStackTrace()}")
                    // The failed object id is marked as waiting again in the upload database.
                    IMFileUploadDbManager.INSTANCE.updateAllWait(mutableListOf(objectId))
                }
            }
            oss.startUpload(objectId, s, back)
        }

        Log.i("IMMessageSendManager", "sendOssMsg start: $mediaUploaderList")

        try {
            // Results come back in the same order as objectIds, no matter which upload finishes
            // first.
            val ossNotifyResultList = awaitAll(*mediaUploaderList.toTypedArray())

            Log.i("IMMessageSendManager", "sendOssMsg end results: $ossNotifyResultList")
            // 上传失败，则进行重发操作
            val success = ossNotifyResultList.all {
                // For example, results ["b1", ""] give false, so the message goes to retryMessage
                // instead of being sent.
                it.isNotEmpty()
            }
            val mContent: String
            if (success.not()){
                sendMessageResultCallback.complete(manager.retryMessage(mid, objectIds, imMessage, oss, imContext))
                return
            }else{
                if (content is IMVideoMediaMessageContent) {
                    // Index 0 is the video and index 1 the poster, matching the order of
                    // objectIds.
                    val videoBucketId = ossNotifyResultList.getOrNull(0) ?: ""
                    val videoPosterBucketId = ossNotifyResultList.getOrNull(1) ?: ""
                    if (videoBucketId.isEmpty() || videoPosterBucketId.isEmpty()) {
                        return
                    }
                    if (content.bucketId != videoBucketId) {
                        content.bucketId = videoBucketId
                    }
                    if (content.poster?.bucketId != videoBucketId) {
                        content.poster?.bucketId = videoPosterBucketId
                    }
                    content.bucketId = videoBucketId
                    content.poster?.posterPath
                    mContent = content.toJson().toString()
                } else {
                    val uploadBucketId = ossNotifyResultList.getOrNull(0) ?: ""
                    if (uploadBucketId.isEmpty()) {
                        return
                    }
                    if (bucketId != uploadBucketId) {
                        content.bucketId = uploadBucketId
                    }
                    mContent = content.toJson().toString()
                }
            }

            // 更新
            imMessageEntity.content = mContent
            // The new content is stored locally before the server is notified.
            IMMessageManager.instance.updateMessageContent(mid, mContent, imContext)
            // notify server
            val result = manager.sendExistMessage(imMessageEntity, imContext = imContext)
            sendMessageResultCallback.complete(result)
        } catch (e: Exception) {
            // Exceptions from awaiting, storing or sending become a common failure result.
            sendMessageResultCallback.complete(ResponseResult.Failure(IMException.common()))
            e.printStackTrace()
        }
    }
}
