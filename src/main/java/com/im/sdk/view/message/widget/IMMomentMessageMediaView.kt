/*
 * Compound view that renders the single image or video thumbnail of a moment message.
 * bindMomentMessage first hides the media block, then either hides the whole view when the item
 * lacks an object id or bucket id, or shows it and builds the local cache path the loader reads.
 * GIFs map to the full file name, and other types map to a thumbnail file name sized from the
 * item's dimensions. The inner block gets rounded clipping and a play badge chosen by media type,
 * and then the image loader is given the path, message id, sizes and OSS client.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.im.common.db.event.EventCenter
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ImViewMomentMessageMediaLayoutBinding
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import java.util.Locale
import kotlin.jvm.JvmOverloads

class IMMomentMessageMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val mediaBinding: ImViewMomentMessageMediaLayoutBinding =
        ImViewMomentMessageMediaLayoutBinding.inflate(LayoutInflater.from(context), this)

    private var fileProgressId: String = ""
    private var mid: String = ""
    private var localPath: String = ""

    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null

    internal fun bindMomentMessage(
        image: IMMomentMessageContent.ImageItem?,
        mid: String,
        imUiSetting: IMUiSetting? = null,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        mediaBinding.layoutMomentMessageMedia.gone()

        // Both ids are required; an item missing either hides this whole view and skips loading.
        if (image == null || TextUtils.isEmpty(image.objectId) || TextUtils.isEmpty(image.bucketId)) {
            this.gone()
            return
        } else {
            this.visible()
            mediaBinding.layoutMomentMessageMedia.visible()
        }
        this.mid = mid

        // The type check ignores case, but the path keeps the original suffix: objectId "abc" with
        // fileType "GIF" gives the cache directory plus "abc.GIF".
        if (image.fileType?.lowercase(Locale.getDefault()) == "gif") {
            localPath = FileCacheServerImpl.INSTANCE.getFileCacheDirectory() +
                    image.objectId + "." + image.fileType
        } else {
            // The thumbnail width and height are derived from the original dimensions and go into
            // the file name, so differently sized images map to different cached names.
            val thumbSize = ImThumbUtils.getMomentThumb(image.width, image.height)
            val thumbName = FileName.createFileName(image.objectId ?: "")
                .createThumbFileName(thumbSize.first, thumbSize.second, 1)
            localPath =
                FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + thumbName + "." + image.fileType
        }
        mediaBinding.layoutMomentMessageMedia.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(p0: View?, p1: Outline?) {
                p1?.setRoundRect(
                    0, 0, p0?.width ?: 0, p0?.height ?: 0,
                    resources.getDimensionPixelSize(R.dimen.dp_5).toFloat()
                )
            }
        }
        // Without clipToOutline the rounded outline only shapes shadows; enabling it clips the
        // children to the 5dp corners.
        mediaBinding.layoutMomentMessageMedia.clipToOutline = true
        // Media type 1 hides the play badge; every other value, including null, shows it.
        if (image.mediaType == 1) {
            mediaBinding.ivMomentMessageVideoPlay.gone()
        } else {
            mediaBinding.ivMomentMessageVideoPlay.visible()
        }
        mediaBinding.ivMomentMessageOne.load(localPath)
            .setResourcesId(mid)
            .quality(998, 1)
            .originSize(image.width, image.height)
            .defaultStrategy(
                image.bucketId, image.width, image.height, 1
            )
            .showImage(oss, imContext)

    }
}
