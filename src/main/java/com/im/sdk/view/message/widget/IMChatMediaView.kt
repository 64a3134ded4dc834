/*
 * Binds one square tile of a chat media grid. The constructor inflates the layout into this view.
 * bindMediaMessage sizes the tile, chooses the video poster or the file image, and builds a
 * cache-directory path for it with getImageUrl. It loads that path into the thumbnail and applies
 * the theme colours to the duration label. objectId keeps the same path without the
 * cache-directory prefix.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.im.common.db.event.EventCenter
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ChatImMediaViewBinding
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.vo.IMMediaMessageResourceVoIM

class IMChatMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mBinding: ChatImMediaViewBinding

    init {
        // Passing true attaches the inflated layout to this ConstraintLayout, so the binding's
        // views are its children.
        mBinding = ChatImMediaViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var eventDownload: EventCenter<IMFileDownloadEvent>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private var objectId: String? = ""

    private var currentDownloadProgress: Int = 0

    internal fun bindMediaMessage(
        media: IMMediaMessageResourceVoIM,
        imContext: IMSdk.IMSDKContext,
        oss: OSS?,
        imUiSetting: IMUiSetting? = null
    ) {
        val screenWidth = ScreenUtils.getScreenWidth()
        // Three tiles share the screen width minus 8dp, using integer division; e.g. a 1080px
        // screen with 8dp at 24px gives (1080 - 24) / 3 = 352px per side.
        val everyWidth = (screenWidth - dpToPx(8F)) / 3
        val lp = mBinding.layoutMedia.layoutParams
        lp.width = everyWidth
        lp.height = everyWidth
        mBinding.layoutMedia.layoutParams = lp
        // The thumbnail gets the same square size as its container, so the image fills the tile.
        val tempLp = mBinding.ivThumb.layoutParams
        tempLp.width = everyWidth
        tempLp.height = everyWidth
        mBinding.ivThumb.layoutParams = tempLp


        // Type 4 is a video message: show its duration and load the poster image
        val fileVo = when (media.type) {
            4 -> {
                mBinding.tvVideoTime.apply {
                    visible()
                    text = IMDateUtils.getVideoTimeString(media.duration)
                }
                // The poster may be null, in which case getImageUrl and the loader receive a null
                // FileVo.
                media.posterVo
            }
            else -> {
                mBinding.tvVideoTime.gone()
                media.fileVo
            }
        }

        val url = getImageUrl(fileVo)

        // Every occurrence of the cache-directory text is removed, leaving either the remote
        // object id (GIF) or the thumbnail file name with its extension.
        objectId = url.replace(FileCacheServerImpl.INSTANCE.getFileCacheDirectory(), "")

        val thumbString = mBinding.ivThumb.load(url)
            .setResourcesId(media.mid)
            .defaultStrategy(fileVo?.bucketId, fileVo?.width, fileVo?.height)
        // A missing FileVo reports an origin size of 0 by 0.
        thumbString.originSize(fileVo?.width ?: 0, fileVo?.height ?: 0)
            .quality(998, 1)
            .errorHolder(R.drawable.im_layer_placeholder_square_no_radius_no_logo)
            .placeHolder(R.drawable.im_layer_placeholder_square_no_radius_no_logo)
            .showImage(oss, imContext)

        // Theme colours are reapplied on every bind, even when the label is hidden.
        val mediaBgDrawable = DrawableUtils.tvVideoTimeBg(
            IMThemeUtils.instance.colorModel.groupDataMediaVideoDurationBgColor
        )
        mBinding.tvVideoTime.background = mediaBgDrawable
        mBinding.tvVideoTime.setTextColor(
            IMThemeUtils.instance.colorModel.groupDataMediaVideoDurationTextColor
        )


    }


    private fun getImageUrl(fileVo: FileVo?): String {
        // The comparison is lower-cased, so "GIF" also matches and skips thumbnail naming.
        if (fileVo?.fileType?.lowercase() == "gif") {
            return FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileVo.remoteObjectId
        }

        // The thumbnail size comes from the source dimensions, and the file name is built from
        // fileVo.text, or from empty text when it is absent.
        val thumb = ImThumbUtils.getImgThumb(fileVo?.width, fileVo?.height)
        val fName = FileName.createFileName(fileVo?.text ?: "")
            .createThumbFileName(thumb.first.toInt(), thumb.second.toInt())
        return FileCacheServerImpl.INSTANCE.getFileCacheDirectory() +
                fName +
                "." +
                fileVo?.fileType
    }

}
