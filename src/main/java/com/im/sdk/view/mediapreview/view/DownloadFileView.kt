/*
 * A preview page for a file attachment. It shows the name and size, and a transfer view drives
 * download, pause, retry and opening. The constructor wires the transfer view's callbacks, then
 * binds to the preview strategy's current item. It binds right away when the strategy already has
 * items, and also when the load-complete callback fires on the UI thread. bind resolves the local
 * path and message id, loads the name and size from the stored message in the background, and
 * initializes the transfer view. Background work runs on Dispatchers.IO in the context's
 * lifecycleScope and is skipped when the context is not a LifecycleOwner.
 */
package com.im.sdk.view.mediapreview.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ThreadUtils
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ViewImDownloadFileLayoutBinding
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.activity.IMPDFActivity
import com.im.sdk.view.mediapreview.core.callback.MediaLoadCompleteCallback
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.ext.getObjectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 文件下载页：显示文件名、大小和下载状态(未下载/下载中/暂停/失败/完成)，按钮驱动下载 */
class DownloadFileView private constructor(
    context: Context,
    private val amid: String,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
    private val imDelegate: IMSdk.IMDelegate?,
    private val imUiSetting: IMUiSetting
) : ConstraintLayout(context) {

    companion object {
        internal fun newInstance(
            context: Context, amid: String, imContext: IMSdk.IMSDKContext, oss: OSS?,
            imDelegate: IMSdk.IMDelegate?, imUiSetting: IMUiSetting
        ) = DownloadFileView(context, amid, imContext, oss, imDelegate, imUiSetting)
    }

    private val mBinding = ViewImDownloadFileLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read once, when the view is built.
     */
    private val strategy = MediaPreview.instance.strategy
    private var mediaVo: IMMediaVo? = null
    /** 本地保存路径 */
    var filePath: String = ""
        private set
    /**
     * Starts as the id passed in. bind replaces it with the media item's mid when that is
     * non-empty.
     */
    private var mid = amid

    init {
        mBinding.downloadFailTextView.gone()
        mBinding.viewDownloadFileTransfer.addStatusListener(object : OnDownloadListener() {
            // Start, resume and retry all go through download().
            override fun onBtnStartClick() = download()
            override fun onProgressStartClick() = download()
            override fun onBtnFailClick() = download()
            override fun onProgressStopClick() {
                // Pauses using the current mid and the object id derived from filePath, both as
                // set by bind.
                launch { IMFileDownloadManager.pauseDownload(mid, filePath.getObjectId(), oss, imContext) }
            }
            // The failure text is shown and hidden by the transfer view's status callbacks.
            override fun onFailCallBack() = mBinding.downloadFailTextView.visible()
            override fun onStartCallback() = mBinding.downloadFailTextView.gone()
            override fun onBtnFinishClick() {
                // Only files of type pdf (any case) open on the finish button, and they open with
                // the constructor's amid. Other types do nothing here.
                if (mediaVo?.fileVo?.fileType.equals("pdf", true)) {
                    IMPDFActivity.start(context, filePath, mediaVo?.fileVo?.text.orEmpty(), amid)
                }
            }
        })
        // 策略在后台加载消息，加载完再显示文件
        MediaPreview.instance.addLoadMediaCompleteCallback(context as? LifecycleOwner, object : MediaLoadCompleteCallback {
            override fun onLoadComplete() = ThreadUtils.runOnUiThread { bind() }
        })
        if ((strategy?.totalCount() ?: 0) > 0) bind()
    }

    private fun bind() {
        // Once a media item is bound, later calls return at once. This keeps the direct call and
        // the load callback from binding twice.
        if (mediaVo != null) return
        val s = strategy ?: return
        // When the current item is null, mediaVo stays null, so a later call can still bind.
        mediaVo = s.current(s.currentIndex()) ?: return
        filePath = s.getOriginImage(mediaVo)
        // For example, an empty mid on the media item falls back to amid.
        mid = mediaVo?.mid?.takeIf { it.isNotEmpty() } ?: amid
        // 文件名和大小取自消息的附件内容(策略的 fileVo.text 是对象 id，也不带大小)
        launch {
            // Runs on Dispatchers.IO. If the content is not an attachment, the name is empty and
            // the size is formatted from 0 with two decimals.
            val content = IMMessageManager.instance.queryRawMessage(mid, imContext).content as? IMAttachmentMediaMessageContent
            // Views are touched only on the UI thread, since this block runs on the IO dispatcher.
            ThreadUtils.runOnUiThread {
                mBinding.fileTv.text = content?.name.orEmpty()
                mBinding.tvFileSize.text = ConvertUtils.byte2FitMemorySize(content?.size ?: 0L, 2)
            }
        }
        // The open option is enabled only for pdf files, matching the finish-click check.
        mBinding.viewDownloadFileTransfer.setCanOpen(mediaVo?.fileVo?.fileType.equals("pdf", true))
        mBinding.viewDownloadFileTransfer.initData(imContext, oss, filePath.getObjectId(), filePath, mid)
    }

    /**
     * When the context is not a LifecycleOwner, the block is dropped without running.
     */
    private fun launch(block: suspend () -> Unit) {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) { block() }
    }

    /** 开始/继续/重新下载 */
    fun download() {
        // The failure text is hidden before a new attempt, whatever the last result was.
        mBinding.downloadFailTextView.gone()
        // The bucket id becomes empty when the media item or its file is missing.
        launch { IMFileDownloadManager.grabDownload(mid, filePath.getObjectId(), mediaVo?.fileVo?.bucketId.orEmpty(), 1, oss, imContext) }
    }
}
