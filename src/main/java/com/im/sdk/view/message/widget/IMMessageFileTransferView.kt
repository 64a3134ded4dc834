/*
 * Shows a file message's upload progress on a circular progress view, and every constructor starts
 * it hidden. showStatus turns the local path into an upload object id and registers a listener for
 * upload events. It also reads the current progress once. Both paths read progress on the IO
 * dispatcher and switch to Main before drawing through showFileUploadView. The casts require the
 * view's context to be a LifecycleOwner, or they throw ClassCastException.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.grabner.circleprogress.CircleProgressView
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.R
import com.im.sdk.databinding.ImWidgetMessageFileTransferViewBinding
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.view.ext.Stub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMMessageFileTransferView : ConstraintLayout {
    /**
     * Inflates the layout with this view as its parent, so the findViewById lookup below can find
     * the upload view.
     */
    private var mBinding = ImWidgetMessageFileTransferViewBinding.inflate(LayoutInflater.from(context), this)
    private var viewFileUpload: Stub<ConstraintLayout>? = Stub(findViewById(R.id.viewFileUpload))

    /**
     * Highest progress the listener path has applied so far; listener updates never lower it.
     */
    internal var currentProcess = 0

    constructor(context: Context) : super(context) {
        visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        visibility = GONE
    }

    /**
     * Only a Sending status reads stored progress; any other status draws as complete (100).
     */
    fun showStatus(localPath: String?, messageStatus: Int) {
        // The upload object id is the local path relative to the file cache directory
        val objectId = localPath?.replace(FileCacheServerImpl.INSTANCE.fileCacheDirectory, "") ?: ""

        IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(context as LifecycleOwner, object : IMFileUploadEvent.FileUploadListener {
            override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
                // Events carry a set of object ids, and only events that include this view's id
                // trigger a reload.
                if (data?.objectIds?.contains(objectId) == true) {
                    (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                        val process = IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(objectId)
                        withContext(Dispatchers.Main) {
                            // Example: with currentProcess at 40, a read of 30 keeps and redraws
                            // 40, while a read of 60 raises it to 60.
                            if (currentProcess <= process)
                                currentProcess = process
                            showFileUploadView(currentProcess)
                        }
                    }
                }
            }
        })

        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            if (messageStatus == IMMessageStatus.Sending.value()) {
                // Example: with cache directory "/c" and path "/c/a.pdf" the id is "/a.pdf"; a
                // null path gives "".
                val objectId = localPath?.replace(FileCacheServerImpl.INSTANCE.fileCacheDirectory, "") ?: ""
                val progress = IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(objectId)
                withContext(Dispatchers.Main) {
                    if (currentProcess <= progress)
                        currentProcess = progress
                    showFileUploadView(progress)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showFileUploadView(100)
                }
            }
        }
    }

    internal fun showFileUploadView(progress: Int?) {
        val viewProgress = viewFileUpload?.get()?.findViewById<CircleProgressView>(R.id.viewFileUploadProgress)

        // A null progress counts as 0. Any value at or above the Success status value draws a full
        // 100, and lower values are drawn unchanged.
        if ((progress ?: 0) >= IMFileTransferStatus.Success.value()) viewProgress?.value = 100f
        else viewProgress?.value = (progress ?: 0).toFloat()
    }
}
