/*
 * Shows one chat message's image or video attachment as a single-entry media preview. The
 * constructor loads the message on a background coroutine, wraps its attachment in one IMMediaVo
 * and then notifies every registered load-complete callback; until that finishes, data is empty
 * and totalCount is 0. Navigation methods move currentPreviewIndex, and the path helpers map an
 * entry to a file in the cache directory named from its object id and file type. Action lists are
 * cached per index, and getMediaMoreActionVo combines the path, message status and OSS download
 * progress into one summary.
 */
package com.im.sdk.view.mediapreview.core

import android.util.Log
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.core.callback.MediaLoadCompleteCallback
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.mediapreview.model.ActionFinishCallback
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.model.MediaActionImpl
import com.im.sdk.view.mediapreview.model.MediaActionVo
import com.im.sdk.view.mediapreview.utils.ImageUtil
import com.im.sdk.view.mediapreview.utils.SaveFile
import com.im.sdk.view.vo.IMMediaMoreActionVo
import com.im.sdk.view.vo.MediaPreviewType
import java.util.concurrent.ConcurrentHashMap

/**
 * When oss is null, getMediaMoreActionVo reads download progress as 0, which yields
 * DOWNLOAD_ORIGINAL.
 */
class ImageFileMediaPreviewStrategy(
    private val amid: String,
    private val mediaFileType: MediaPreviewType,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?
) : MediaPreviewStrategy {

    companion object {
        const val MEDIA_FILE_IMAGE = 0x1
        const val MEDIA_FILE_VIDEO = 0x2

    }

    private val TAG = "ImMediaPreviewStrategy"
    private val cacheService = FileCacheServerImpl.INSTANCE

    /**
     * Shared by navigation, current(), the action cache key and every path lookup, so moving it
     * changes what all of them return.
     */
    private var currentPreviewIndex = 0
    private var totalCount = 0
    private val data = mutableListOf<IMMediaVo>()
    /**
     * Concurrent because preloadActionData writes it from a background coroutine while
     * showActionData may read it from the calling thread.
     */
    private val actionDataMap = ConcurrentHashMap<Int, List<MediaActionVo>>()

    private var imMessage: IMMessage? = null
    /**
     * Stays empty until the init coroutine builds it from amid.
     */
    private var mid: String = ""

    init {
        // Load the message behind amid in the background, build the single media entry and notify listeners
        globalIO {
            data.clear()
            // The message id is built from amid together with the value getAk returns for this
            // context.
            mid = MessageId.create(amid, getAk(imContext))
            imMessage = IMMessageManager.instance.queryRawMessage(mid, imContext)
            val imMessageContent = imMessage?.content
            // If no message is found these fall back to 0 and Sending, but content is then null,
            // so no entry is added anyway.
            val deleteStatus = imMessage?.deleteStatus ?: 0
            val messageStatus = imMessage?.status ?: IMMessageStatus.Sending
            // Only attachment media content produces an entry; anything else leaves data empty and
            // totalCount at 0.
            if (imMessageContent is IMAttachmentMediaMessageContent) {
                if (mediaFileType == MediaPreviewType.MEDIA_FILE_IMAGE) {
                    with(IMMediaVo()) {
                        // Because isOrigin is false, getMediaMoreActionVo never offers the
                        // original-image option for this entry.
                        isOrigin = false
                        val content = FileVo().apply {
                            bucketId = imMessageContent.bucketId
                            fileType = imMessageContent.fileType
                            // The object id stored in text is what getOriginImage turns into the
                            // cached file name.
                            text = imMessageContent.objectId
                        }
                        this.mid = this@ImageFileMediaPreviewStrategy.mid
                        this.messageStatus = deleteStatus
                        this.messageSendStatus = messageStatus
                        fileVo = content
                        data.add(this)
                    }
                } else {
                    with(IMMediaVo()) {
                        val content = FileVo().apply {
                            bucketId = imMessageContent.bucketId
                            fileType = imMessageContent.fileType
                            text = imMessageContent.objectId
                        }
                        fileVo = content
                        // Since posterVo is set on video entries, getWidth and getHeight read
                        // their size from this poster instead of the content FileVo.
                        val poster = FileVo().apply {
                            bucketId = imMessageContent.bucketId
                        }
                        fileVo = content
                        posterVo = poster
                        this.mid = this@ImageFileMediaPreviewStrategy.mid
                        this.messageStatus = deleteStatus
                        this.messageSendStatus = messageStatus
                        data.add(this)
                    }
                }
            }
            currentPreviewIndex = 0
            totalCount = data.size
            // Listeners run only after data and totalCount are filled, so they can read a complete
            // list.
            val callback: Map<*, MediaLoadCompleteCallback> =
                MediaPreview.instance.localMediaCompleteCallback
            for (item in callback.entries) {
                item.value.onLoadComplete()
            }
        }
    }

    override fun getTargetId(): String {
        return amid
    }

    /**
     * Storing the position happens even when it is out of range; the lookup then returns null.
     */
    override fun current(position: Int): IMMediaVo? {
        currentPreviewIndex = position
        return data.getOrNull(position)
    }

    override fun currentIndex(): Int {
        return currentPreviewIndex
    }

    override fun getMediaVos(): MutableList<IMMediaVo> {
        return data
    }

    override fun totalCount(): Int {
        return totalCount
    }

    override fun nextStep(): Boolean {
        // With the single entry, index 0 equals totalCount - 1, so this returns false and the
        // index does not move.
        if (currentPreviewIndex == totalCount - 1) return false
        currentPreviewIndex++
        return true
    }

    override fun previousStep(): Boolean {
        if (currentPreviewIndex == 0) return false
        currentPreviewIndex--
        return true
    }

    /**
     * Does not advance by itself; callers move the index with nextStep first and then read the
     * entry here.
     */
    override fun next(): IMMediaVo? {
        Log.d(TAG, "next() called currentIndex = $currentPreviewIndex ")
        return current(currentPreviewIndex)
    }

    override fun previous(): IMMediaVo? {
        Log.d(TAG, "previous() called currentIndex = $currentPreviewIndex ")
        return current(currentPreviewIndex)
    }

    /**
     * Thumbnail and big image both resolve to the same cached original path.
     */
    override fun getThumbImage(mediaVo: IMMediaVo?): String {
        return getOriginImage(mediaVo)
    }

    override fun getBigImage(mediaVo: IMMediaVo?): String {
        return getOriginImage(mediaVo)
    }

    /**
     * Example: cache root "/cache/" and fileType "jpg" give "/cache/" + imFileName + ".jpg"; an
     * empty or null fileType leaves off the extension, and a null entry gives "".
     */
    override fun getOriginImage(mediaVo: IMMediaVo?): String {
        if (mediaVo == null) return ""
        val rootPath = cacheService.getFileCacheDirectory()
        val fileVo = mediaVo.fileVo
        val text = fileVo?.text ?: ""
        val fileName = FileName.createFileName(text).imFileName
        val fileType = fileVo?.fileType
        return if (fileType.isNullOrEmpty()) {
            rootPath + fileName
        } else {
            "$rootPath${fileName}.${fileType}"
        }
    }

    /**
     * Builds actions in the background only when nothing is cached for the current index.
     */
    private fun preloadActionData() {
        globalIO {
            if (CollectionUtils.isEmpty(actionDataMap[currentPreviewIndex])) {
                loadActionData()
            }
        }
    }

    private fun loadActionData() {
        val currentMessage = this.imMessage
        val actionDataList = ArrayList<MediaActionVo>()
        // A message still sending gets a default MediaActionVo placed before any other action.
        if (currentMessage?.status == IMMessageStatus.Sending) {
            actionDataList.add(MediaActionVo())
        }
        if (mediaFileType == MediaPreviewType.MEDIA_FILE_IMAGE) {
            addImageActionData(actionDataList)
        }
        // For a video that is not sending the stored list is empty, so showActionData rebuilds it
        // on every call.
        actionDataMap[currentPreviewIndex] = actionDataList
    }

    override fun showActionData(): List<MediaActionVo> {
        val actionDataList = actionDataMap[currentPreviewIndex]
        // A missing or empty cached list triggers a synchronous rebuild before returning.
        if (CollectionUtils.isEmpty(actionDataList)) {
            loadActionData()
        }
        return actionDataMap[currentPreviewIndex] ?: ArrayList()
    }

    override fun clear() {
        data.clear()
        currentPreviewIndex = 0
        actionDataMap.clear()
        imMessage = null
    }

    override fun getWidth(mediaVo: IMMediaVo?): Int {
        if (mediaVo == null) return 0
        // The poster takes precedence over the file when present; a missing width reads as 0.
        return (if (mediaVo.posterVo == null) mediaVo.fileVo else mediaVo.posterVo)?.width ?: 0

    }

    override fun getHeight(mediaVo: IMMediaVo?): Int {
        if (mediaVo == null) return 0
        return (if (mediaVo.posterVo == null) mediaVo.fileVo else mediaVo.posterVo)?.height ?: 0
    }

    private fun addImageActionData(actionDataList: MutableList<MediaActionVo>) {
        val mediaActionVo = MediaActionVo().apply {
            imageRes = R.drawable.ic_more_download
            text = "save"
            callback = object : MediaActionImpl() {
                override fun action(callback: ActionFinishCallback?) {
                    super.action(callback)
                    // The path is resolved when the action runs, so it follows the index at tap
                    // time and is "" if the file is not yet cached.
                    val showImagePath = getShowImage()
                    SaveFile.saveImage(showImagePath)
                    callback?.onActionFinish()
                }
            }
        }
        actionDataList.add(mediaActionVo)
    }

    private fun getShowImage(): String {
        // Calling current() here stores the same index again, so the position does not change.
        val originImagePath = getOriginImage(current(currentPreviewIndex))
        // An image path is returned only once the file exists locally; otherwise callers get "".
        return if (FileUtils.isFileExists(originImagePath)) {
            originImagePath
        } else {
            ""
        }
    }

    override fun getFilePath(): String {
        return when (mediaFileType) {
            MediaPreviewType.MEDIA_FILE_IMAGE -> {
                getShowImage()
            }

            // Videos return the cache path whether or not the file has been downloaded.
            MediaPreviewType.MEDIA_FILE_VIDEO -> {
                getOriginImage(current(currentPreviewIndex))
            }

            else -> {
                ""
            }
        }
    }

    override fun getFileType(): MediaPreviewType {
        return mediaFileType
    }

    override fun getCurrentMid(): String? {
        return imMessage?.amid
    }

    override fun isCanSendFriend(): Boolean {
        // An out-of-range index, such as before loading finishes, is caught and leads to false.
        val vo = try {
            data[currentPreviewIndex]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return vo?.let {
            // Forwarding requires a finished send and bit 0 of the delete status clear; for
            // example status 3 gives 3 and 1 = 1, so the result is false.
            it.messageSendStatus != IMMessageStatus.Sending && it.messageStatus and 0x1 == 0
        } ?: false
    }


    override suspend fun getMediaMoreActionVo(): IMMediaMoreActionVo {
        val filePath = getFilePath()
        val fileType = getFileType()
        val amid = getCurrentMid()
        val isCanSendFriend = isCanSendFriend()
        val currentMedia = current(currentIndex())

        // An original already in the cache needs no download option; otherwise it is offered only
        // for non-GIF images flagged isOrigin.
        val isShowOriginImage = if (FileUtils.isFileExists(getOriginImage(currentMedia))) {
            false
        } else {
            val gifImageWithMime = ImageUtil.isGifImageWithMime(filePath)
            !gifImageWithMime  && currentMedia?.isOrigin == true && fileType == MediaPreviewType.MEDIA_FILE_IMAGE
        }

        val imageOriginalPath = getOriginImage(currentMedia)
        // Progress is looked up by the object id taken from the cached path; a null result counts
        // as 0.
        val downloadValue = if (oss != null) {
            val objectId = imageOriginalPath.getObjectId()
            oss.getDownloadFileProgressNormalValue(objectId)?.toInt() ?: 0
        } else {
            0
        }

        // Negative progress means failed, positive means in progress, and 0 means the original can
        // still be downloaded.
        val originalStatus: IMMediaMoreActionVo.DownloadStatus = when {
            downloadValue < 0 -> IMMediaMoreActionVo.DownloadStatus.DOWNLOAD_FAILED
            downloadValue > 0 -> IMMediaMoreActionVo.DownloadStatus.DOWNLOADING
            else -> IMMediaMoreActionVo.DownloadStatus.DOWNLOAD_ORIGINAL
        }
        val curMessageStatus = 1
        // Bit 0 of the delete status marks deletion; a null entry defaults to 1 and is reported as
        // DELETE, while status 2 gives 2 and 1 = 0, which is NORMAL.
        val messageStatus =
            if ((currentMedia?.messageStatus ?: curMessageStatus) and curMessageStatus == curMessageStatus) {
                IMMediaMoreActionVo.MessageStatus.DELETE
            } else {
                IMMediaMoreActionVo.MessageStatus.NORMAL
            }
        return IMMediaMoreActionVo(
            filePath = filePath,
            fileType = fileType,
            amid = amid ?: "",
            isCanSendFriend = isCanSendFriend,
            isHaveOrigin = isShowOriginImage,
            originalFileSize = currentMedia?.originFileSize ?: 0L,
            originalDownloadStatus = originalStatus,
            messageStatus = messageStatus
        )
    }

}
