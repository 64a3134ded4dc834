/*
 * Overlays an image message with its transfer state: a circular upload ring and a download
 * indicator, both inside one inflated layout. showStatus is the entry point. It records the
 * attachment, message status and OSS handle, then picks the sending path or the finished path. It
 * first shows a placeholder state on the main thread, then reads stored progress on the IO
 * dispatcher and posts it back to Main. The progress fields only move forward, so a late read
 * cannot roll the ring back; onAttachedToWindow replays showStatus with the stored values, and
 * onDetachedFromWindow drops any event subscriptions.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.grabner.circleprogress.CircleProgressView
import com.blankj.utilcode.util.FileUtils
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.R
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class IMMessageImageTransferView : ConstraintLayout {
    private var path: String? = ""
    private var objectId = ""
    private var oss: OSS? = null
    private var eventDownload: EventCenter<IMFileDownloadEvent>? = null
    private var eventUpload: EventCenter<IMFileUploadEvent>? = null

    /**
     * Public so other code can push newer progress; showStatus only overwrites it with a value at
     * least as large.
     */
    var currentUploadProgress = 0
    var currentDownloadProgress = 0

    private var imAttachment : IMAttachment? = null
    var mMessageStatus: Int = IMMessageStatus.Sending.value()

    private val mutex = Mutex()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    /**
     * Runs only after showStatus has been called at least once, so a reattached view is redrawn
     * from the stored attachment, status and OSS handle.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imAttachment?.let {
            showStatus(it, mMessageStatus, oss)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Callbacks are removed and the references nulled, so no event reaches a view that has
        // left the window.
        eventUpload?.removeCallback()
        eventUpload = null
        eventDownload?.removeCallback()
        eventDownload = null
    }

    /**
     * 记录图片的状态
     *
     * @param tmAttachment 消息附件
     * @param messageStatus Int
     */
    fun showStatus(
        tmAttachment: IMAttachment?,
        messageStatus: Int,
        oss: OSS?
    ) {
        this.oss = oss
        imAttachment = tmAttachment
        this.mMessageStatus = messageStatus
        val fileCacheDirectory = FileCacheServerImpl.INSTANCE.fileCacheDirectory
        objectId = "${tmAttachment?.objectId}.${tmAttachment?.fileFormat}"
        // Sending messages show the upload ring; any other status is treated as sent or failed and
        // shows the download state instead.
        if (messageStatus == IMMessageStatus.Sending.value()) {
            // 发送中的消息，小图也需要显示上传进度图
            showImageDownloadView(100, false)
            // 默认进度为0
            showImageUploadView(0, true)
            // Upload records are keyed by the original path relative to the cache directory, so
            // cache dir "/c" and path "/c/img/a.jpg" give "/img/a.jpg"; a null path gives an empty
            // key.
            val objectId = tmAttachment?.originFilePath?.replace(fileCacheDirectory, "")?:""
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                val progress = IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(objectId)
                withContext(Dispatchers.Main) {
                    // Uses <= so an equal value still redraws, while a stored value older than the
                    // live progress is ignored.
                    if (currentUploadProgress <= progress) {
                        currentUploadProgress = progress
                        // 获取已上传进度
                        showImageUploadView(progress, true)
                    }
                }
            }
        } else {
            // 发送失败/成功
            if (FileUtils.isFileExists(tmAttachment?.smallThumbFilePath)) {
                // 不显示上传圆环
                gone()
                return
            }
            val objectId = tmAttachment?.smallThumbFilePath?.replace(
                fileCacheDirectory,
                ""
            )
            if (!FileUtils.isFileExists(tmAttachment?.smallThumbFilePath)) {
                // 如果本地没有小图片就显示下载内容
                // 显示下载中
                showImageUploadView(100, false)
                showImageDownloadView(0, mMessageStatus != IMMessageStatus.Sending.value())
                (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                    // With no OSS handle the progress is 0, and because the check below is strict
                    // against the initial 0, nothing is redrawn.
                    val progress = oss?.getDownloadFileProgressNormalValue(objectId) ?: 0
                    withContext(Dispatchers.Main) {
                        if (currentDownloadProgress < progress) {
                            currentDownloadProgress = progress
                            // 获取已下载进度
                            showImageDownloadView(progress, mMessageStatus != IMMessageStatus.Sending.value())
                        }
                    }
                }
            } else {
                // 有小图片，不显示
                gone()
            }
        }
    }

    private fun showImageUploadView(progress: Int?, isRootView: Boolean = false) {
        // 显示上传图标
        val uploadRootView = findViewById<ConstraintLayout>(R.id.viewImageUpload)
        uploadRootView.visible()
        // Root visibility is restored because an earlier call may have hidden the whole overlay
        // via gone().
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        val viewProgress = uploadRootView.findViewById<CircleProgressView>(R.id.viewImageUploadProgress)
        // A null progress is drawn as 0 on the ring.
        viewProgress?.value = (progress ?: 0).toFloat()
        viewProgress?.text = "${progress}%"
    }

    private fun showImageDownloadView(progress: Int?, isRootView: Boolean = false) {
        val smallThumbFilePath = imAttachment?.smallThumbFilePath
        // 下载图片
        val viewImageDownload = findViewById<FrameLayout>(R.id.viewImageDownload)
        // The thumbnail check decides the branch; isRootView also hides this whole view, not only
        // the download frame.
        if (FileUtils.isFileExists(smallThumbFilePath)) {
            viewImageDownload?.gone()
            if (isRootView) {
                visibility = View.GONE
            }
        } else {
            viewImageDownload.visible()
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
    }
}
