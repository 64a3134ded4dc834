/*
 * Renders one file message cell: a type icon, the file name shortened to fit, and a readable size,
 * plus a transfer indicator while the message is still sending. bindData registers a listener on
 * the download progress widget that rewrites the size text, shows or hides the fail icon, and
 * turns stop and start taps into pause or grab calls on the IO dispatcher. grabDownload is the
 * shared entry point for starting a download. The view's context must be a LifecycleOwner, because
 * both launches cast it directly and the cast throws otherwise.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ConvertUtils
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ImMessageFileItemViewBinding
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.util.IMDownloadWifiUtils
import com.im.sdk.view.util.IMFileNameUtil
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMMessageFileItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly to the view.
     */
    private val mBinding: ImMessageFileItemViewBinding = ImMessageFileItemViewBinding.inflate(LayoutInflater.from(context), this)


    internal fun bindData(
        message: IMMessageVo, imContext: IMSdk.IMSDKContext, oss: OSS?, imUiSetting: IMUiSetting
    ) {
        // A missing attachment yields an empty type, and lowercasing keeps the icon lookup
        // case-insensitive.
        val fileType = message.imAttachment?.fileType?.lowercase() ?: ""
        IMShowThemeUtils.instance1.fileTypeIcon(fileType, mBinding.messageFileType)

        val localPath = message.imAttachment?.filePath

        // Only the Sending status shows the transfer view; every other status hides it, so a
        // reused cell never keeps a stale indicator.
        if (message.status == IMMessageStatus.Sending.value()) {
            mBinding.viewMessageFileTransfer.visibility = View.VISIBLE
            mBinding.viewMessageFileTransfer.showStatus(localPath, message.status)
        } else {
            mBinding.viewMessageFileTransfer.visibility = View.GONE
        }
        mBinding.messageFileNameTv.text = IMFileNameUtil.ellipsizeString(
            mBinding.messageFileNameTv,
            message.imAttachment?.name ?: "",
            message.imAttachment?.fileType,
            mBinding.messageFileNameTv.maxWidth
        )

        mBinding.tvMessageFileSize.text =
            ConvertUtils.byte2FitMemorySize(message.imAttachment?.size ?: 0L, 1)

        // The listener captures message, localPath, oss and imContext from this bind call, and its
        // callbacks act on those values.
        mBinding.fileDownTransferProgress.addStatusListener(object : OnDownloadListener() {
            override fun onProgressCallBack(progress: Int) {
                super.onProgressCallBack(progress)
                val fileSize = message.imAttachment?.size ?: 0L
                // Progress is treated as a percentage of the attachment size. For example,
                // 2,000,000 bytes at progress 25 gives 20,000 × 25 = 500,000 bytes, shown as
                // current/total.
                val currentProgress = (fileSize / 100.0) * progress
                val size = ConvertUtils.byte2FitMemorySize(fileSize, 1)
                val currentSize = ConvertUtils.byte2FitMemorySize(currentProgress.toLong(), 1)
                mBinding.tvMessageFileSize.text = "$currentSize/$size"
            }

            override fun onSucceedCallBack() {
                super.onSucceedCallBack()
                mBinding.tvMessageFileSize.text =
                    ConvertUtils.byte2FitMemorySize(message.imAttachment?.size ?: 0L, 1)
            }

            // Any status change hides the fail icon, so a retry clears the earlier failure mark.
            override fun onStatusChangeCallBack() {
                super.onStatusChangeCallBack()
                mBinding.failIcon.gone()
            }

            override fun onFailCallBack() {
                super.onFailCallBack()
                mBinding.failIcon.visible()
                mBinding.tvMessageFileSize.text =
                    ConvertUtils.byte2FitMemorySize(message.imAttachment?.size ?: 0L, 1)
            }

            // A missing mid or object id is passed to the pause call as an empty string.
            override fun onProgressStopClick() {
                super.onProgressStopClick()
                (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                    IMFileDownloadManager.pauseDownload(
                        message.mid ?: "", localPath?.getObjectId() ?: "", oss, imContext
                    )
                }
            }

            override fun onProgressStartClick() {
                super.onProgressStartClick()
                // Files at or above the configured size ask for a Wi-Fi check first
                if ((message.imAttachment?.size
                        ?: 0L) < imUiSetting.fileDownloadCheckSize.getFileSize()
                ) {
                    // Type 1 marks a download started directly, below the size threshold; type 2
                    // marks one started after the Wi-Fi check.
                    grabDownload(message, 1, localPath, oss, imContext)
                } else {
                    // The second lambda is empty, so declining the Wi-Fi prompt starts nothing.
                    IMDownloadWifiUtils.checkWifi(context, {
                        grabDownload(message, 2, localPath, oss, imContext)
                    }, {})
                }
            }
        })
        // The widget gets the object id derived from the local path, and the same path, so its
        // status matches what the pause and grab calls use.
        mBinding.fileDownTransferProgress.initData(
            mimContext = imContext,
            mOss = oss,
            fileObjectId = localPath?.getObjectId() ?: "",
            filePath = localPath ?: "",
            mid = message.mid ?: "",
            TAG = "cellview"
        )
        // The fail icon is reset on every bind, so a reused view starts without a failure mark.
        mBinding.failIcon.gone()
    }

    /**
     * The type value is passed through unchanged to the download manager, and a missing bucketId
     * becomes an empty string.
     */
    fun grabDownload(
        message: IMMessageVo,
        type: Int,
        localPath: String?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext,
    ) {
        (getContext() as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            IMFileDownloadManager.grabDownload(
                message.mid ?: "", localPath?.getObjectId() ?: "",
                message.imAttachment?.bucketId ?: "", type, oss, imContext
            )
        }
    }
}
