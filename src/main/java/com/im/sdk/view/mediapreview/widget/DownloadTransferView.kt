/*
 * Shows a circular download-progress indicator that is inflated from a layout, and hides the whole
 * view once progress reaches 100. Callers pass percentages to showImageDownloadView, and null
 * counts as 0 for both visibility and the bar value.
 */
package com.im.sdk.view.mediapreview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import at.grabner.circleprogress.CircleProgressView
import com.im.sdk.R

class DownloadTransferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Only the debug log lines below read this.
     */
    private var currentFileProgressId: String? = ""

    override fun onFinishInflate() {
        super.onFinishInflate()
        Log.d(
            "showImageUploadView",
            "mid=$currentFileProgressId viewImageUpload = ${hashCode()}  init"
        )
        // Attaches the layout's children to this view, so the findViewById lookups in
        // showImageDownloadView find viewDownloadBack and viewDownload only after inflation.
        LayoutInflater.from(context).inflate(R.layout.widget_im_download_transfer_view, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun showImageDownloadView(progress: Int?) {
        Log.d(
            "showImageUploadView",
            "mid=$currentFileProgressId viewImageUpload = ${hashCode()}  progress=$progress"
        )
        val downloadRootView = findViewById<ConstraintLayout>(R.id.viewDownloadBack)
        // A value of 100 or 150 hides the view, while null is treated as 0 and keeps it shown.
        if ((progress ?: 0) >= 100) {
            this@DownloadTransferView.isVisible = false
            return
        } else {
            downloadRootView.isVisible = true
            this@DownloadTransferView.isVisible = true
        }
        if (!this@DownloadTransferView.isVisible) {
            this@DownloadTransferView.isVisible = true
        }
        val viewProgress = findViewById<CircleProgressView>(R.id.viewDownload)
        viewProgress?.let {
            // The bar and its label follow the same input, so 42 gives a value of 42f and the text
            // "42%".
            it.value = (progress ?: 0).toFloat()
        }
        viewProgress?.let {
            it.text = "$progress%"
        }
    }
}
