/*
 * Custom layout that shows a circular download progress overlay for a voice message until its
 * audio file exists locally. Callers pass the local path and OSS client to showStatus, which picks
 * a starting progress from whether the file is present and hands it to showVoiceDownloadView. That
 * helper rechecks the stored path on every call: an existing file hides the whole view, otherwise
 * the download stub is resolved and its progress ring is set.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import at.grabner.circleprogress.CircleProgressView
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.OSS
import com.im.sdk.R
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.gone
import kotlinx.coroutines.sync.Mutex

class IMMessageVoiceTransferView : ConstraintLayout {
    /**
     * Every constructor inflates the same layout and attaches it to this view, so the children are
     * the same whether the view is built from XML or from code.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_im_message_voice_transfer_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_im_message_voice_transfer_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_im_message_voice_transfer_view, this, true)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_im_message_voice_transfer_view, this, true)
    }


    private var currentLocalPath: String = ""
    private var viewVoiceDownload: Stub<ConstraintLayout>? = null
    private var currentProgress: Int = 0
    private var oss: OSS? = null
    private val mutex = Mutex()

    fun showStatus(localPath: String?, oss: OSS) {
        this.oss = oss
        currentLocalPath = localPath ?: ""
        if (!FileUtils.isFileExists(localPath)) {
            showVoiceDownloadView(0)
        } else {
            showVoiceDownloadView(100)
        }
    }


    private fun showVoiceDownloadView(progress: Int?) {

        // Because a present file returns here, the 100 that showStatus passes for an existing file
        // ends in gone() rather than a full ring.
        if (FileUtils.isFileExists(currentLocalPath)) {
            gone()
            return
        }
        viewVoiceDownload = Stub(findViewById<ViewStub>(R.id.viewVoiceDownload))
        viewVoiceDownload?.get()?.let {
            (it as ConstraintLayout).apply {
                val viewProgress: CircleProgressView? =
                    findViewById<CircleProgressView>(R.id.viewVoiceDownloadProgress)
                // A null progress shows as an empty ring (0f).
                viewProgress?.value = progress?.toFloat() ?: 0f
            }
        }
        // Visibility is only written when it differs, and this re-shows a view that an earlier
        // call hid.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }
}
