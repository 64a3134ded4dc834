/*
 * Shows upload and cover-download progress overlays for a video message. showStatus stores the
 * attachment, builds the video and poster object ids and local paths, registers a download
 * progress listener and starts background work. onAttachedToWindow rebinds the last attachment and
 * registers an upload listener, and onDetachedFromWindow removes both listeners. The shown
 * callbacks read progress on the IO dispatcher and apply it on the main thread, and only when it
 * is not lower than the value already shown. The context must be a LifecycleOwner, because
 * listener registration casts it with `as`.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import at.grabner.circleprogress.CircleProgressView

import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.R
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class IMMessageVideoTransferView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        // Each constructor inflates the same layout into this view with attachToRoot true, so the
        // child views that are later looked up by id exist whichever constructor ran.
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_im_message_image_transfer_view, this, true)
    }

    /**
     * Built in showStatus as objectId.fileFormat, so objectId "abc" with format "mp4" gives
     * "abc.mp4". Upload events are matched against this value.
     */
    internal var videoObjectId = ""
    /**
     * The remote id parsed from the cover path, or empty when ImageUrlParse.create returns null.
     */
    internal var posterObjectId = ""
    internal var oss: OSS? = null
    /**
     * The cache directory and the object id are joined directly, with no separator added here.
     */
    internal var videoFilePath = ""
    internal var posterFilePath = ""
    /**
     * showStatus does not reset this value, so it carries over between bindings, and an update
     * applies only when it is not lower.
     */
    var currentVideoProgress: Int = 0
    internal var currentCoverProgress: Int = 0
    internal var mMessageStatus = IMMessageStatus.Sending.value()
    private var imAttachment: IMAttachment? = null
    private var eventDownload: EventCenter<IMFileDownloadEvent>? = null
    private var eventUpload: EventCenter<IMFileUploadEvent>? = null
    internal val mutex = Mutex()
    internal val TAG: String = "MessageVideoTransferVie"

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.w(TAG, "$videoObjectId: onDetachedFromWindow==========")
        // Clearing both listeners stops events from reaching a detached view, and the null lets
        // the next registration start fresh.
        eventUpload?.removeCallback()
        eventUpload = null
        eventDownload?.removeCallback()
        eventDownload = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding on attach also re-registers the download listener through setupFileEvent.
        imAttachment?.let {
            showStatus(it, mMessageStatus, oss)
        }
        // This is a hard cast, so a context that is not a LifecycleOwner throws
        // ClassCastException.
        eventUpload = IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(context as LifecycleOwner,
            object : IMFileUploadEvent.FileUploadListener {
                override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
                    // Once the message is Sent, upload events no longer change the view.
                    if (mMessageStatus == IMMessageStatus.Sent.value()) return
                    val objectIds = data?.objectIds
                    // Null data, or events for other files, return early.
                    if (objectIds?.contains(videoObjectId) != true) return
                    (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
                        val progress: Int = IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(videoObjectId)
                        withContext(Dispatchers.Main) {
                            Log.w(TAG, "onFileUploadUpdate: ${progress}--${videoObjectId}")
                            // If 40 is shown and the stored progress reads 35, nothing changes. A
                            // reading of 60 is shown and makes the root view visible.
                            if (currentVideoProgress <= progress) {
                                currentVideoProgress = progress
                                showImageUploadView(currentVideoProgress, true)
                            }
                        }
                    }
                }
            })
    }

    private fun setupFileEvent() {
        // The previous listener is removed before registering again, so repeated showStatus calls
        // do not stack listeners.
        eventDownload?.removeCallback()
        eventDownload = oss?.addDownloadProgressCallback(context as LifecycleOwner,
            object : IMFileDownloadEvent.FileDownloadListener {
                override fun onFileDownloadUpdate(data: IMFileDownloadEvent.EventData?) {
                    val objectIds = data?.objectIds
                    if (objectIds?.contains(posterObjectId) != true) return
                    // When the cover is already on disk and the message is not Sending, the
                    // download is marked complete. showImageDownloadView then hides the whole view
                    // because the cover file exists.
                    if (File(posterFilePath).exists() && mMessageStatus != IMMessageStatus.Sending.value()) {
                        currentCoverProgress = 100
                        showImageDownloadView(currentCoverProgress, mMessageStatus != IMMessageStatus.Sending.value())
                        return
                    }
                    (context as? LifecycleOwner)?.lifecycleScope?.launch(
                        Dispatchers.IO,
                        block = IMMessageVideoTransferViewSetupFileEventOnFileDownloadUpdateClosure1x1(this@IMMessageVideoTransferView)
                    )
                }
            })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.w(TAG, "$videoObjectId: onVisibilityChanged==========")
    }

    fun showStatus(tmAttachment: IMAttachment?, messageStatus: Int, oss: OSS?) {
        this.oss = oss
        imAttachment = tmAttachment
        this.mMessageStatus = messageStatus
        // A null attachment or a null cover gives an empty path.
        posterFilePath = tmAttachment?.videoCover ?: ""
        val posterParse: ImageUrlParse? = ImageUrlParse.create(posterFilePath)

        videoObjectId = "${tmAttachment?.objectId}.${tmAttachment?.fileFormat}"
        posterObjectId = posterParse?.getRemoteId() ?: ""
        Log.w(TAG, "$videoObjectId: onBind==========--$currentVideoProgress")
        videoFilePath = "${FileCacheServerImpl.INSTANCE.getFileCacheDirectory()}${videoObjectId}"
        setupFileEvent()

        // A local video in the Sending state hides the download overlay and shows upload progress.
        // If the cover exists, the first call hides the whole view and the second makes it visible
        // again.
        if (messageStatus == IMMessageStatus.Sending.value() && File(videoFilePath).exists()) {
            showImageDownloadView(100, false)
            showImageUploadView(currentVideoProgress, true)
        }

        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMMessageVideoTransferViewShowStatusClosure(messageStatus, this@IMMessageVideoTransferView, oss)
        )
    }

    fun showImageUploadView(progress: Int?, isRootView: Boolean = false) {
        val uploadRootView = findViewById<ConstraintLayout>(R.id.viewImageUpload)
        uploadRootView.visible()
        if (isRootView && visibility != VISIBLE) {
            visibility = VISIBLE
        }
        val viewProgress: CircleProgressView? = uploadRootView.findViewById<CircleProgressView>(R.id.viewImageUploadProgress)
        // A null progress fills the ring as 0.
        viewProgress?.value = progress?.toFloat() ?: 0f
        viewProgress?.text = "${progress}%"
    }

    internal fun showImageDownloadView(progress: Int?, isRootView: Boolean = false) {
        // A cover already on disk hides the whole widget, whatever the progress value.
        if (File(posterFilePath).exists()) {
            this@IMMessageVideoTransferView.gone()
            return
        }
        val viewImageDownload = findViewById<FrameLayout>(R.id.viewImageDownload)
        // A null progress counts as 0. At 100 or more, the download frame is hidden, and when
        // isRootView is true the whole view is hidden too.
        if ((progress ?: 0) >= 100) {
            viewImageDownload?.gone()
            if (isRootView) {
                visibility = GONE
            }
            return
        }
        viewImageDownload.visible()
        if (isRootView && visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }
}
