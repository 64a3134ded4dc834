/*
 * Handles a tap on an attachment message. It builds the expected cache path, previews images and
 * videos already on disk, opens other cached files through the file delegate, and otherwise starts
 * an IO coroutine. A debounce window in milliseconds filters repeated taps unless it is zero.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.view.vo.FileStatus
import com.im.sdk.view.vo.IMFileData
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.MediaPreviewType
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMAttachmentMessageCellViewHandlerFileInlinedClickDefaultClosure(private val debounceTime: Long,
                                                                       private val message: IMMessageVo,
                                                                       private val cellView: IMAttachmentMessageCellView) : View.OnClickListener {
    /**
     * Elapsed-realtime time of the last tap seen while debouncing. It starts at 0, so the first
     * tap passes whenever the time since boot exceeds the window.
     */
    private var lastClickTime = 0L
    override fun onClick(v: View) {
        // A zero debounce handles every tap and returns early, leaving lastClickTime untouched.
        if (debounceTime == 0L) {
            val strategyVo = StrategyVo(message.amid, MediaPreviewType.UNKNOWN.ordinal)
            val url = "${FileCacheServerImpl.INSTANCE.fileCacheDirectory}${message.messageBody}.${message.imAttachment?.fileType}"
            // Extensions are matched case-insensitively, so "JPG" previews as an image. Any other
            // or missing type stays UNKNOWN.
            val type = when (message.imAttachment?.fileType?.lowercase()) {
                "mp4", "mov", "m4v" -> MediaPreviewType.MEDIA_FILE_VIDEO
                "gif", "jpg", "bmp", "png", "jpeg", "webp" -> MediaPreviewType.MEDIA_FILE_IMAGE
                else -> {
                    MediaPreviewType.UNKNOWN
                }
            }
            // Preview needs both a file on disk and a known media type; a cached file of another
            // type is reported as downloaded instead. When the file is absent, nothing runs unless
            // the view's context is a LifecycleOwner.
            if (FileUtils.isFileExists(url) && type != MediaPreviewType.UNKNOWN) {
                cellView.mediaPreviewDelegate?.onMediaPreviewFile(message.amid, type, localUrl = url)
            } else if (FileUtils.isFileExists(url)) {
                cellView.delegate?.onFileMessageClick(message.amid, IMFileData(message.imAttachment?.name ?: "", url, FileStatus.DOWN_SUCCESS, strategyVo))
            } else {
                (cellView.context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO, block = IMAttachmentMessageCellViewHandlerFileClosure1x1(cellView, url, message, strategyVo))
            }
            return
        }
        // A tap passes only if strictly more than debounceTime ms have elapsed since the last
        // recorded tap.
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            val strategyVo = StrategyVo(message.amid, MediaPreviewType.UNKNOWN.ordinal)
            val url = "${FileCacheServerImpl.INSTANCE.fileCacheDirectory}${message.messageBody}.${message.imAttachment?.fileType}"
            val type = when (message.imAttachment?.fileType?.lowercase()) {
                "mp4", "mov", "m4v" -> MediaPreviewType.MEDIA_FILE_VIDEO
                "gif", "jpg", "bmp", "png", "jpeg", "webp" -> MediaPreviewType.MEDIA_FILE_IMAGE
                else -> {
                    MediaPreviewType.UNKNOWN
                }
            }
            // Makes the same three-way choice as the zero-debounce branch.
            if (FileUtils.isFileExists(url) && type != MediaPreviewType.UNKNOWN) {
                cellView.mediaPreviewDelegate?.onMediaPreviewFile(message.amid, type, localUrl = url)
            } else if (FileUtils.isFileExists(url)) {
                cellView.delegate?.onFileMessageClick(message.amid, IMFileData(message.imAttachment?.name ?: "", url, FileStatus.DOWN_SUCCESS, strategyVo))
            } else {
                (cellView.context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO, block = IMAttachmentMessageCellViewHandlerFileClosure1x1(cellView, url, message, strategyVo))
            }
        }
        // This is updated after rejected taps too, so a steady stream of taps keeps extending the
        // window. With 500 ms, taps at 1000, 1300 and 1700 ms pass only the first.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
