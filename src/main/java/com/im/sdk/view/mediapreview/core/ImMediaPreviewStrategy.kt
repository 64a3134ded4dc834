/*
 * Builds a media preview list for one chat and answers the preview screen's questions about the
 * item at currentPreviewIndex. On construction, the block given to globalIO fetches the chat's
 * media messages, turns each image or video message into an IMMediaVo in data, sets the starting
 * index from messageIndex, and then calls every registered local-media completion callback.
 * Navigation methods move currentPreviewIndex, and current(position) also sets it, so path,
 * action, type and mid queries all act on whichever index was set last. Local paths are built from
 * the cache directory, a name made from the object id, and the file type, and action lists are
 * cached per index in actionDataMap.
 */
package com.im.sdk.view.mediapreview.core

import android.util.Log
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.IMImageMediaMessageContent
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.ext.getString
import com.im.sdk.view.mediapreview.MediaPreview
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
 * A null aChatId becomes an empty string when the chat id is built; a messageIndex of null or 0
 * leaves the preview starting at index 0.
 */
class ImMediaPreviewStrategy(
    private var aChatId: String?,
    private var messageIndex: Long? = 0,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
) : MediaPreviewStrategy {

    private val cacheService = FileCacheServerImpl.INSTANCE
    private val data: MutableList<IMMediaVo> = mutableListOf()
    /**
     * Action lists keyed by preview index, filled lazily by loadActionData and emptied by clear().
     */
    private val actionDataMap = ConcurrentHashMap<Int, MutableList<MediaActionVo>>()
    /**
     * Holds every message returned by getMediaMessages, while data gets only image and video
     * contents, so indexes here and in data line up only while every message is one of those two
     * kinds.
     */
    private var imMessages: MutableList<IMMessage>? = null
    private val TAG = "ImMediaPreviewStrategy"
    /**
     * Shared cursor read by nearly every query; internal, so other code in the module can read or
     * set it directly.
     */
    internal var currentPreviewIndex = 0
    /**
     * Stays 0 until the load finishes; clear() does not reset it.
     */
    private var totalCount = 0

    init {
        globalIO {

            // getAk supplies the second part of the chat id.
            val chatId = ChatId.create(aChatId ?: "", getAk(imContext))

            //清空本地的资源列表
            data.clear()

            // Copied into a mutable list so clear() can empty it later.
            imMessages = IMMessageManager.instance.getMediaMessages(chatId, imContext).toMutableList()

            imMessages?.forEachIndexed { index, imMessage ->
                kotlin.run {
                    // Messages with any other content are skipped below but still take an index in
                    // forEachIndexed.
                    val messageContent = imMessage.content
                    if (messageContent is IMImageMediaMessageContent) {
                        val imMediaVo = IMMediaVo()
                        //是否选择了原图
                        imMediaVo.isOrigin = messageContent.isOrigin == 1
                        imMediaVo.originFileSize = messageContent.size
                        //设置图片资源
                        val imageFileVo = FileVo().apply {
                            bucketId = messageContent.bucketId
                            fileType = messageContent.fileType
                            text = messageContent.objectId
                            height = messageContent.height
                            width = messageContent.width
                        }

                        imMediaVo.mid = imMessage.mid

                        //设置消息状态
                        imMediaVo.messageStatus = imMessage.deleteStatus ?: 0

                        // A missing send status is treated as Sending, which makes isCanSendFriend
                        // return false for this item.
                        imMediaVo.messageSendStatus =
                            imMessage.status ?: com.im.sdk.db.constant.IMMessageStatus.Sending

                        imMediaVo.fileVo = imageFileVo

                        //把信息添加至列表
                        data.add(imMediaVo)
                    } else if (messageContent is IMVideoMediaMessageContent) {
                        val imMediaVo = IMMediaVo()
                        //设置视频文件
                        val videoFileVo = FileVo().apply {
                            bucketId = messageContent.bucketId
                            fileType = messageContent.fileType
                            text = messageContent.objectId
                        }
                        imMediaVo.fileVo = videoFileVo

                        //设置视频封面
                        val videoPosterVo = FileVo().apply {
                            bucketId = messageContent.bucketId
                            fileType = messageContent.poster?.fileType
                            text = messageContent.poster?.objectId
                            height = messageContent.poster?.height?.toInt()
                            width = messageContent.poster?.width?.toInt()
                        }
                        imMediaVo.fileVo = videoFileVo
                        imMediaVo.posterVo = videoPosterVo
                        imMediaVo.mid = imMessage.mid

                        //设置消息状态
                        imMediaVo.messageStatus = imMessage.deleteStatus ?: 0

                        imMediaVo.messageSendStatus =
                            imMessage.status ?: com.im.sdk.db.constant.IMMessageStatus.Sending

                        imMediaVo.duration = messageContent.duration
                        imMediaVo.originFileSize = messageContent.size

                        //把信息添加至列表
                        data.add(imMediaVo)
                    }

                    // With no target index, no message can move the start position, so the preview
                    // opens at 0.
                    if ((messageIndex == null || messageIndex == 0L)) {
                        return@forEachIndexed
                    }

                    // Matched on messageId: if messageIndex is 42 and the third message has that
                    // id, currentPreviewIndex becomes 2. With no match it stays 0, and with
                    // several matches the last one wins.
                    if (imMessage.messageId == messageIndex) {
                        currentPreviewIndex = index
                    }
                }
            }

            // Counts only the image and video entries added above.
            totalCount = data.size
            // 准备完成后，通知外部已经完成数据的准备
            MediaPreview.instance.getLocalMediaCompleteCallback().forEach {
                it.value.onLoadComplete()
            }
        }
    }

    override fun getTargetId(): String? {
        // Reads mid from imMessages at the cursor, not from data.
        return imMessages?.getOrNull(currentPreviewIndex)?.mid
    }

    override fun current(position: Int): IMMediaVo? {
        // Moves the shared cursor as a side effect, so a lookup also changes which item other
        // methods act on; an out-of-range position returns null but leaves the cursor at that
        // value.
        this.currentPreviewIndex = position
        return this.data.getOrNull(currentPreviewIndex)
    }

    override fun currentIndex(): Int {
        return this.currentPreviewIndex
    }

    override fun getMediaVos(): MutableList<IMMediaVo> {
        return data
    }

    override fun totalCount(): Int {
        return this.totalCount
    }

    override fun nextStep(): Boolean {
        // Stops at the last item: with totalCount 5, index 4 returns false and indexes 0 to 3
        // advance.
        if (this.currentPreviewIndex != this.totalCount - 1) {
            this.currentPreviewIndex++
            return true
        }
        return false
    }

    override fun previousStep(): Boolean {
        // Stops at the first item, returning false at index 0.
        if (this.currentPreviewIndex != 0) {
            this.currentPreviewIndex--
            return true
        }
        return false
    }

    override fun next(): IMMediaVo? {
        Log.d(TAG, "next() called currentIndex = $currentPreviewIndex ")
        // Does not move the cursor; it returns the item at the position nextStep has already set.
        return current(this.currentPreviewIndex)
    }


    override fun previous(): IMMediaVo? {
        Log.d(TAG, "previous() called currentIndex = $currentPreviewIndex ")
        // Does not move the cursor; previousStep does the moving.
        return current(this.currentPreviewIndex)
    }

    override fun getThumbImage(mediaVo: IMMediaVo?): String {
        if (mediaVo == null) {
            return ""
        }
        val rootPath = cacheService.getFileCacheDirectory()

        // Videos use their poster and images their own file.
        val fileVo = if (mediaVo.posterVo == null) mediaVo.fileVo else mediaVo.posterVo

        // getImgThumb derives the thumbnail width and height from the stored size, and both are
        // passed to createThumbFileName as Int.
        val thumbUtils = ImThumbUtils.getImgThumb(fileVo?.width, fileVo?.height)

        val fileName = FileName.createFileName(fileVo?.text ?: "")
            .createThumbFileName(thumbUtils.first.toInt(), thumbUtils.second.toInt())

        // The path is cache root, then thumbnail name, a dot and the file type; a null fileType is
        // written as the text null by the string template.
        return "$rootPath$fileName.${fileVo?.fileType}"
    }

    override fun getBigImage(mediaVo: IMMediaVo?): String {
        if (mediaVo == null) {
            return ""
        }
        val rootPath = cacheService.getFileCacheDirectory()

        val fileVo = if (mediaVo.posterVo == null) mediaVo.fileVo else mediaVo.posterVo


        // Same naming as getThumbImage, but with the size from getBigImgThumb, so it points at a
        // different cache file.
        val thumbUtils = ImThumbUtils.getBigImgThumb(fileVo?.width, fileVo?.height)

        val fileName = FileName.createFileName(fileVo?.text ?: "")
            .createThumbFileName(thumbUtils.first.toInt(), thumbUtils.second.toInt())

        return "$rootPath$fileName.${fileVo?.fileType}"
    }

    override fun getOriginImage(mediaVo: IMMediaVo?): String {
        if (mediaVo == null) {
            return ""
        }
        val rootPath = cacheService.getFileCacheDirectory()

        // Always the main file and never the poster, so for a video this is the video file itself.
        val fileVo = mediaVo.fileVo

        // imFileName is used here instead of a thumbnail name.
        val fileName = FileName.createFileName(fileVo?.text ?: "").imFileName

        return "$rootPath$fileName.${fileVo?.fileType}"
    }


    private fun preloadActionData() {
        // Builds the list inside globalIO only when none is cached for the current index.
        globalIO {
            if (
                CollectionUtils.isEmpty(actionDataMap[currentPreviewIndex])
            ) {
                loadActionData()
            }
        }
    }

    // 加载底部图片操作列表
    private fun loadActionData() {
        // Reads imMessages at the cursor; a null message has a null status, which counts as not
        // Sending below.
        val imMessage = imMessages?.getOrNull(currentPreviewIndex)

        val actionDataList = mutableListOf<MediaActionVo>()
        var mediaActionVo = MediaActionVo()


        //是否是发送中
        if (imMessage?.status != com.im.sdk.db.constant.IMMessageStatus.Sending) {
            //发给朋友
            mediaActionVo.let {
                it.imageRes = R.drawable.ic_more_send_friend
                it.text = getString(R.string.send_to_chat)
                it.callback = object : MediaActionImpl() {}
                actionDataList.add(it)
            }
        }

        mediaActionVo = MediaActionVo()
        mediaActionVo.let {
            it.imageRes = R.drawable.ic_more_share
            it.text = IMUtils.sApp.getString(R.string.share)
            it.callback = object : MediaActionImpl() {}
            actionDataList.add(it)
        }


        actionDataList.add(MediaActionVo())


        actionDataList.add(MediaActionVo())


        actionDataList.add(MediaActionVo())

        // One extra entry is added only while the message is still sending.
        if (imMessage?.status == com.im.sdk.db.constant.IMMessageStatus.Sending) {
            actionDataList.add(MediaActionVo())
        }

        // 4: 视频, 2: 图片
        when (imMessage?.type) {
            4 -> {
                addVideoActionData(actionDataList)
            }
            2 -> {
                addImageActionData(actionDataList)
            }
            else -> {
            }
        }

        // Stored under the cursor as it was when the load ran.
        actionDataMap.put(currentPreviewIndex, actionDataList)
    }

    private fun addVideoActionData(actionDataList: MutableList<MediaActionVo>) {

        MediaActionVo().apply {
            imageRes = R.drawable.ic_more_download
            text = "Save"
            callback = object : MediaActionImpl() {
                override fun action(callback: ActionFinishCallback?) {
                    super.action(callback)
                    // The path is resolved when the action runs, not when the list is built, so it
                    // saves whatever item the cursor points to at that moment.
                    val path = getOriginImage(current(this@ImMediaPreviewStrategy.currentIndex()))
                    SaveFile.saveVideo(path)
                    callback?.onActionFinish()
                }
            }
            actionDataList.add(this)
        }
    }

    private fun addImageActionData(actionDataList: MutableList<MediaActionVo>) {
        MediaActionVo().apply {
            imageRes = R.drawable.ic_more_download
            text = "Save Picture"
            callback = object : MediaActionImpl() {
                override fun action(callback: ActionFinishCallback?) {
                    super.action(callback)
                    // Saves the best local copy that getShowImage finds, which may be the big
                    // image or the thumbnail when the original is missing.
                    val path = getShowImage()
                    SaveFile.saveImage(path)
                    callback?.onActionFinish()
                }
            }
            actionDataList.add(this)
        }
    }

    /**
     * 从用可用的图片资源中，根据规则选择一个图片用作显示
     */
    internal fun getShowImage(): String {
        // Tries original, then big, then thumbnail, and returns the first file that exists; if
        // none exist it returns an empty string.
        val mediaVo = current(this.currentPreviewIndex)
        //1.获取原图路径，判断文件是否存在
        var path = getOriginImage(mediaVo)
        if (FileUtils.isFileExists(path)) {
            return path
        }

        //2.获取大图路径，判断文件是否存在
        path = getBigImage(mediaVo)
        if (FileUtils.isFileExists(path)) {
            return path
        }

        //3.获取缩略图路径，判断文件是否存在
        path = getThumbImage(mediaVo)
        return if (FileUtils.isFileExists(path)) {
            path
        } else ""
    }

    override fun showActionData(): MutableList<MediaActionVo> {
        // Builds the list synchronously the first time this index is asked for.
        if (CollectionUtils.isEmpty(actionDataMap[currentPreviewIndex])) {
            loadActionData()
        }
        // If nothing was cached, an empty list is returned instead of null.
        return actionDataMap[currentPreviewIndex] ?: mutableListOf()
    }

    /**
     * Empties data, the action cache and the message list and rewinds the cursor; totalCount keeps
     * its last value.
     */
    override fun clear() {
        data.clear()
        currentPreviewIndex = 0
        actionDataMap.clear()
        imMessages?.clear()
    }

    override fun getWidth(media: IMMediaVo?): Int {
        if (media == null) {
            return 0
        }
        // For videos the poster size is used, for images the file size; with no file info the
        // result is 0.
        val indexImageVo = if (media.posterVo == null) {
            media.fileVo
        } else {
            media.posterVo
        }
        return indexImageVo?.width ?: 0
    }

    override fun getHeight(media: IMMediaVo?): Int {
        if (media == null) {
            return 0
        }
        // Same poster-first choice as getWidth.
        val indexImageVo = if (media.posterVo == null) {
            media.fileVo
        } else {
            media.posterVo
        }
        return indexImageVo?.height ?: 0
    }

    override fun getFilePath(): String {
        val imMessage = imMessages?.getOrNull(currentPreviewIndex)
        // Images get the best local file, while videos always get the original path, whether or
        // not that file exists yet.
        when (imMessage?.type) {
            2 -> {
                return getShowImage()
            }
            4 -> {
                val current = current(currentIndex())
                return getOriginImage(current)
            }
            else -> {
            }
        }
        return ""
    }

    override fun getFileType(): MediaPreviewType {
        val imMessage = imMessages?.getOrNull(currentPreviewIndex)
        // The type code comes from the message: 2 is image, 4 is video, anything else is UNKNOWN.
        when (imMessage?.type) {
            2 -> {
                return MediaPreviewType.MEDIA_FILE_IMAGE
            }
            4 -> {
                return MediaPreviewType.MEDIA_FILE_VIDEO
            }
            else -> {
            }
        }
        return MediaPreviewType.UNKNOWN
    }

    override fun getCurrentMid(): String? {
        return try {
            // Returns amid, not the mid that getTargetId returns.
            imMessages?.getOrNull(currentPreviewIndex)?.amid
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun isCanSendFriend(): Boolean {
        return try {
            val imMediaVo = data[currentPreviewIndex]
            // Forwarding needs a non-Sending status and bit 0 of messageStatus clear:
            // messageStatus 2 gives true, 3 gives false. An out-of-range cursor throws, which is
            // caught and gives false.
            imMediaVo.messageSendStatus != com.im.sdk.db.constant.IMMessageStatus.Sending && (imMediaVo.messageStatus and 1) == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun getMediaMoreActionVo(): IMMediaMoreActionVo {
        val filePath = getFilePath()
        val fileType = getFileType()
        val amid = getCurrentMid()
        val isCanSendFriend = isCanSendFriend()
        val currentMedia = current(currentIndex())
        // Checked against the main file path, so for a video this tests the video file itself.
        val isExistsOriginFile = FileUtils.isFileExists(getOriginImage(currentMedia))
        //原图是否删除: 是否无本地原图 && 是否是常规图片 && 是否是原图
        var isRefreshOriginImage = false
        // isHaveOrigin is true only when the original is missing locally, the shown file is not a
        // GIF, the item was sent as original, and it is an image.
        if (!isExistsOriginFile) {
            val isGifImage = ImageUtil.isGifImageWithMime(filePath)
            if (!isGifImage) {
                isRefreshOriginImage =
                    currentMedia?.isOrigin == true && fileType == MediaPreviewType.MEDIA_FILE_IMAGE
            }
        }
        //下载进度
        val imageOriginalPath = getOriginImage(currentMedia)
        // Progress is looked up by the object id of the original path; a null oss or a null
        // progress gives 0.
        val progress = oss?.getDownloadFileProgressNormalValue(imageOriginalPath.getObjectId())
            ?.toInt() ?: 0
        //下载状态
        val originalStatus = if (progress < 0) {
            IMMediaMoreActionVo.DownloadStatus.DOWNLOAD_FAILED
        } else if (progress > 0) {
            IMMediaMoreActionVo.DownloadStatus.DOWNLOADING
        } else {
            IMMediaMoreActionVo.DownloadStatus.DOWNLOAD_ORIGINAL
        }


        //是否被删除
        val messageStatus =
            if (((currentMedia?.messageStatus ?: 1) and 1) == 1) {
                IMMediaMoreActionVo.MessageStatus.DELETE
            } else {
                IMMediaMoreActionVo.MessageStatus.NORMAL
            }
        // A null amid is passed on as an empty string and a missing size as 0.
        return IMMediaMoreActionVo(
            filePath = filePath,
            fileType = fileType,
            amid = amid ?: "",
            isCanSendFriend = isCanSendFriend,
            isHaveOrigin = isRefreshOriginImage,
            originalFileSize = currentMedia?.originFileSize ?: 0,
            originalDownloadStatus = originalStatus,
            messageStatus = messageStatus
        )
    }

}
