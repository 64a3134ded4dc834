/*
 * Overlay for a video's transfer state. bindData stores the storage client, object id and full
 * cache path, and maps a null id or path to an empty string so those fields stay non-null. The
 * overlay's children come from inflating the transfer layout into itself in onFinishInflate, which
 * is also the only place the binding is created. On detach it calls removeCallback on the download
 * event center, if one is set, and clears the reference.
 */
package com.im.sdk.view.mediapreview.widget.video

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.FileUtils
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.constant.FileTransferStatus
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.utils.IMOssUtils
import com.im.sdk.R
import com.im.sdk.databinding.ViewImVideoTransferBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.hide
import com.im.sdk.view.ext.visible
import com.im.sdk.view.mediapreview.ext.loadWallpaper
import com.im.sdk.view.mediapreview.listener.IMTransferProgressCallback

class IMVideoPlayerTransferView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {


    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null

    private lateinit var mBinding: ViewImVideoTransferBinding
    private var currentObjectId: String = ""

    //文件完整缓存地址
    private var videoFullCachePath: String = ""
    private var oss: OSS? = null


    /**
     * 初始化View
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // hideImageView relies on the binding made here, so the view must have been inflated from
        // a layout before that method runs.
        val view = inflate(context, R.layout.view_im_video_transfer, this)
        mBinding = ViewImVideoTransferBinding.bind(view)
    }

    fun bindData(
        coverPath: String?,
        videoFullCachePath: String?,
        objectId: String?,
        oss: OSS,
        callback: IMTransferProgressCallback? = null
    ) {
        this.oss = oss
        this.currentObjectId = objectId ?: ""
        this.videoFullCachePath = videoFullCachePath ?: ""
    }


    override fun onDetachedFromWindow() {
        // The event center is released whenever the view leaves the window, so a later reattach
        // starts with no event center.
        super.onDetachedFromWindow()
        eventCenter?.removeCallback()
        eventCenter = null
    }


    /**
     * 显示预览图
     */
    private fun showImageThumb(coverPath: String?) {
        coverPath ?: return
        mBinding.ivVideoTransferCover.loadWallpaper(coverPath)
    }

    /**
     * Only the cover and progress children change here; the overlay's own visibility is left as it
     * is.
     */
    fun hideImageView() {
        mBinding.ivVideoTransferCover.hide()
        mBinding.ivMessageFileDownloadProgress.hide()
    }

    //显示下载进度展示
    private fun showImageDownloadView(progress: Int?) {
        if (FileUtils.isFileExists(videoFullCachePath)) {
            gone()
            return
        }
        val isDownloading =
            IMOssUtils.getProgress(progress).first == FileTransferStatus.Success.value()
        if (isDownloading) {
            gone()
            return
        }

        if (visibility != VISIBLE) {
            visible()
        }

        mBinding.viewFileDownloadProgress.value = progress?.toFloat() ?: 0f
        mBinding.viewFileDownloadProgress.text = "${progress}%"

    }


}
