/*
 * Shows one image message in a media preview page and picks the best local file to display.
 * setData stores the media, OSS and SDK context, sets up two zoomable views (a still-image view
 * and a GIF view) and a placeholder preview. It then asks the MediaPreview strategy for the
 * original, big and thumbnail paths, showing the first that exists and downloading what is
 * missing. Downloads run through IMFileDownloadManager on an IO coroutine in the host's
 * lifecycleScope, while a transfer view shows progress. That view's listener calls back into the
 * fields set by the latest startDown. Attaching registers event callbacks that reload the image or
 * re-check the deleted flag, and detaching removes them.
 */
package com.im.sdk.view.mediapreview.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.LayoutImMediaPhotoviewBinding
import com.im.sdk.db.dao.MessageDb
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.IMCoverView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.click
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.hide
import com.im.sdk.view.ext.isShow
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.event.IMMediaInitEvent
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.mediapreview.ext.loadStaticGif
import com.im.sdk.view.mediapreview.ext.loadVideoNoWithCrossFade
import com.im.sdk.view.mediapreview.listener.IMOnBackPressedListener
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.utils.ImageSource
import com.im.sdk.view.mediapreview.utils.ImageUtil
import com.im.sdk.view.mediapreview.utils.SaveFile
import com.im.sdk.view.mediapreview.view.PagerTransitionView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import kotlin.jvm.JvmOverloads

/**
 * The Context must be a LifecycleOwner: every download path and the media-init event cast it
 * directly, and only the message event uses a safe cast.
 */
class ImCustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mBinding: LayoutImMediaPhotoviewBinding
    var listener: IMOnBackPressedListener? = null

    private val mutex = Mutex()
    private var isDownloadSuccess = false
    /**
     * Path of the file now on screen, which saveImage writes out; it stays empty until some local
     * file has been displayed.
     */
    private var showPath = ""

    /**
     * Thumbnail path from setData; showPhotoViewPreview falls back to it when the path it is given
     * has no file.
     */
    private var imageThumbPath = ""
    private val tag = "CustomImageView"
    private var mOSS: OSS? = null
    private var imMediaVo: IMMediaVo? = null
    private var imContext: IMSdk.IMSDKContext? = null
    private var delegate: PagerTransitionView.PreviewDelegate? = null
    private var mIMCoverViewStub: Stub<IMCoverView>? = null
    private val imCoverViewUISetting = IMCoverView.IMCoverUISetting()

    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null
    private var iMMediaInitEvent: EventCenter<IMMediaInitEvent>? = null
    private var messageEvent: EventCenter<IMMessageEvent>? = null

    /**
     * These three fields are shared with the download listener, and startDown overwrites them, so
     * pause, resume and success always act on the most recently started download.
     */
    private var onDownloadListener: OnDownloadListener? = null
    private var localPath: String? = null
    private var bucketId: String? = null

    /**
     * The binding is inflated into this layout, and a back press only makes the placeholder
     * preview visible again.
     */
    init {
        val inflater = LayoutInflater.from(context)
        mBinding = LayoutImMediaPhotoviewBinding.inflate(inflater, this@ImCustomImageView, true)
        listener = IMOnBackPressedListener {
            backPressedListener()
        }

        mIMCoverViewStub = Stub(findViewById<ViewStub>(R.id.viewStub))

        imCoverViewUISetting.logoColor = ColorUtils.getColor(R.color.white)
        imCoverViewUISetting.backgroundColor = ColorUtils.getColor(R.color.text_0D1324)
        imCoverViewUISetting.textColor = ColorUtils.getColor(R.color.white)
        imCoverViewUISetting.logoColor = ColorUtils.getColor(R.color.white)

        localPath = ""
        bucketId = ""
    }

    /**
     * The fields are assigned before showOriginal runs because startDown reads mOSS, imContext and
     * imMediaVo, and it returns without downloading while mOSS is null.
     */
    fun setData(
        imMediaVo: IMMediaVo,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext,
        delegate: PagerTransitionView.PreviewDelegate? = null,
    ) {
        this.mOSS = oss
        this.delegate = delegate
        this.imContext = imContext
        this.imMediaVo = imMediaVo

        // These are the per-gallery defaults; setImageSpec replaces the photoView limits again for
        // each image it loads.
        mBinding.photoView.setMinimumScaleType(1)
        mBinding.photoView.setDoubleTapZoomStyle(2)
        mBinding.photoView.setDoubleTapZoomDuration(MediaPreview.getInstance().zoomTransitionDuration)
        mBinding.photoView.setMinScale(MediaPreview.getInstance().minScale)
        mBinding.photoView.setMaxScale(MediaPreview.getInstance().maxScale)
        mBinding.photoView.setDoubleTapZoomScale(MediaPreview.getInstance().mediumScale)
        mBinding.gifView.setZoomTransitionDuration(MediaPreview.getInstance().zoomTransitionDuration)
        mBinding.gifView.setDoubleScale(MediaPreview.getInstance().minScale)
        mBinding.gifView.setMinimumScale(MediaPreview.getInstance().minScale)
        mBinding.gifView.setMaximumScale(MediaPreview.getInstance().maxScale)
        mBinding.gifView.setMediumScale(MediaPreview.getInstance().mediumScale)
        mBinding.gifView.setScaleType(ImageView.ScaleType.FIT_CENTER)

        // imageThumbPath must be set before showOriginal, since showPhotoViewPreview reads it as
        // its fallback.
        val strategy = MediaPreview.getInstance().strategy
        imageThumbPath = strategy?.getThumbImage(imMediaVo) ?: ""
        showOriginal(imMediaVo)

        mBinding.photoView.setOnLongClickListener {
            delegate?.itemLongClickListener()
            true
        }

        mBinding.gifView.setOnLongClickListener {
            delegate?.itemLongClickListener()
            true
        }

        mBinding.photoView.click {
            toggleControllerVisibility()
        }

        mBinding.gifView.click {
            toggleControllerVisibility()
        }

        // The old status listener and the field are cleared first, because addOnDownloadListener
        // returns early while the transfer view still holds a listener.
        mBinding.viewDownloadImageTransfer.removeStatusListener()
        onDownloadListener = null
        addOnDownloadListener()
        // This is registered here and again in onAttachedToWindow, so deletes are caught whichever
        // runs first.
        setupMessageEvent(imMediaVo.mid, imContext)

        checkMessageDel(imMediaVo)
    }

    /**
     * The flag lives on the MediaPreview singleton, so toggling on one page changes the setting
     * bar state for every page.
     */
    internal fun toggleControllerVisibility() {
        MediaPreview.getInstance().showSettingBar = !MediaPreview.getInstance().showSettingBar
        delegate?.itemClickListener()
        delegate?.showSettingBar(MediaPreview.getInstance().showSettingBar)
    }

    /**
     * Only the lowest status bit is tested: messageStatus 3 gives 3 and 1 = 1 and shows the cover,
     * while 2 gives 0 and leaves the view as it is; nothing here hides the cover again.
     */
    fun checkMessageDel(imMediaVo: IMMediaVo?) {
        if (imMediaVo == null) {
            return
        }
        if (imMediaVo.messageStatus and 0x01 == 0x01) {
            showMessageDelete()
        }
    }

    /**
     * This can be called again safely: it does nothing while a listener is attached and reuses the
     * same listener instance when re-adding it.
     */
    private fun addOnDownloadListener() {
        if (mBinding.viewDownloadImageTransfer.isHaveStatusListener()) {
            return
        }

        if (onDownloadListener == null) {
            onDownloadListener = object : OnDownloadListener() {
                override fun onSucceedCallBack() {
                    super.onSucceedCallBack()
                    // This reads the field, so success loads whatever path the latest startDown
                    // recorded, with GIF or still decided by loadSuccess.
                    loadSuccess(localPath ?: "")
                }

                override fun onProgressStopClick() {
                    super.onProgressStopClick()
                    pauseDownload()
                }

                override fun onProgressStartClick() {
                    super.onProgressStartClick()
                    grabDownload()
                }

                override fun onBtnFailClick() {
                    super.onBtnFailClick()
                    // A retry takes the bucket from the media itself rather than the stored field,
                    // and uses quality 0.
                    startDown(imMediaVo?.fileVo?.bucketId, localPath)
                }
            }
        }
        mBinding.viewDownloadImageTransfer.addStatusListener(onDownloadListener)
    }

    /**
     * Only the original image's object id is matched; on a match showOriginal runs again and picks
     * the best file that now exists, so a finished original replaces a big or thumbnail image.
     */
    private fun setupFileEvent() {
        iMMediaInitEvent =
            IMMediaInitEvent.addDownloadProgressCallback(context as LifecycleOwner,
                object : IMMediaInitEvent.IMMediaInitEventListener {
                    override fun onIMMediaInitEvent(data: IMMediaInitEvent.EventData?) {
                        val mediaVo = imMediaVo ?: return
                        val strategy = MediaPreview.getInstance().strategy
                        val path = strategy?.getOriginImage(mediaVo) ?: ""
                        data?.objectId?.let { objectId ->
                            if (objectId == path.getObjectId()) {
                                imMediaVo?.let {
                                    showOriginal(it)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Events for other messages are ignored; a match re-reads imMediaVo, so the deleted-bit check
     * always uses the current media.
     */
    private fun setupMessageEvent(mid: String?, imContext: IMSdk.IMSDKContext?) {
        messageEvent = MessageDb.INSTANCE.addMessageCallback(context as? LifecycleOwner,
            object : IMMessageEvent.MessageListener {
                override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
                    // Only react to changes of the message shown here
                    if (data == null || data.mids?.contains(mid) != true) {
                        return
                    }
                    checkMessageDel(imMediaVo)
                }
            })
    }

    /**
     * The dark cover colors set up in init are applied before the delete state is shown.
     */
    fun showMessageDelete() {
        mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)
            ?.showMessageDelete()
        mIMCoverViewStub?.get()?.visible()
    }

    /**
     * This does nothing until a local file has been displayed.
     */
    fun saveImage() {
        if (showPath.isEmpty()) {
            return
        }
        SaveFile.saveImage(showPath)
    }

    /**
     * This can be called from outside to fetch the original. With no strategy the path is null, so
     * the object id becomes empty.
     */
    fun startDownOrigin(IMMediaVo: IMMediaVo) {
        val strategy = MediaPreview.getInstance().strategy
        val imageOriginalPath = strategy?.getOriginImage(IMMediaVo)
        Log.w(
            tag,
            "startDownOrigin: startDownOrigin========== mediaVo = $IMMediaVo",
        )
        startDown(IMMediaVo.fileVo?.bucketId, imageOriginalPath, 0)
    }

    /**
     * When the thumbnail file is missing, both zoomable views are hidden and only the placeholder
     * preview is left.
     */
    private fun showSmallThumb(mediaVo: IMMediaVo) {
        val strategy = MediaPreview.getInstance().strategy
        val imageThumbPath = strategy?.getThumbImage(mediaVo) ?: ""

        val width = strategy?.getWidth(mediaVo) ?: 0
        val height = strategy?.getHeight(mediaVo) ?: 0
        if (FileUtils.isFileExists(imageThumbPath)) {
            showPath = imageThumbPath
            loadImageSpec(imageThumbPath, width, height)
        } else {
            mBinding.gifView.gone()
            mBinding.photoView.gone()
        }
    }

    /**
     * The order of preference is original, then big, then download. For example, with no original
     * but a big file that is not a GIF, showPath becomes the big path and it loads as a still
     * image. GIF detection always uses the original path.
     */
    private fun showOriginal(mediaVo: IMMediaVo) {
        val strategy = MediaPreview.getInstance().strategy
        val imageOriginalPath = strategy?.getOriginImage(mediaVo) ?: ""
        val imageBigPath = strategy?.getBigImage(mediaVo) ?: ""
        val imageThumbImage = strategy?.getThumbImage(mediaVo) ?: ""
        val isGif = ImageUtil.isGifImageWithMime(imageOriginalPath)
        val width = strategy?.getWidth(mediaVo) ?: 0
        val height = strategy?.getHeight(mediaVo) ?: 0

        // The thumbnail is fetched in the background for still images so a small preview can exist
        // later; it does not touch the tracked download fields.
        if (!FileUtils.isFileExists(imageThumbImage) && !isGif) {
            startDownThumb(mediaVo.fileVo?.bucketId, imageThumbImage)
        }

        if (FileUtils.isFileExists(imageOriginalPath)) {
            showPath = imageOriginalPath
            if (isGif) {
                loadGifImageSpec(imageOriginalPath)
            } else {
                loadImageSpec(imageOriginalPath, width, height)
            }
        } else if (FileUtils.isFileExists(imageBigPath)) {
            showPath = imageBigPath
            if (isGif) {
                loadGifImageSpec(imageBigPath)
            } else {
                loadImageSpec(imageBigPath, width, height)
            }
        } else {
            // With no local GIF, all views are hidden and the original itself is downloaded,
            // because the big size is never downloaded for GIFs.
            if (isGif) {
                mBinding.gifView.gone()
                mBinding.photoView.gone()
                mBinding.photoViewPreview.hide()
                startDown(mediaVo.fileVo?.bucketId, imageOriginalPath, 1)
            } else {
                // For still images the thumbnail is shown while the big size downloads, and the
                // original is only fetched through startDownOrigin.
                showSmallThumb(mediaVo)
                startDown(mediaVo.fileVo?.bucketId, imageBigPath, 1)
            }
        }
    }

    /**
     * The placeholder is shown first, then the scale limits are set before setImage so that the
     * first display already uses them. A load error shows the error view.
     */
    private fun loadImageSpec(imagePath: String, width: Int, height: Int) {
        mBinding.imageLoadErrorView.gone()
        showPhotoViewPreview(imagePath, width, height)
        mBinding.viewDownloadImageTransfer.gone()
        mBinding.gifView.gone()
        setImageSpec(imagePath, width, height)
        mBinding.photoView.setOrientation(-1)
        val imageSource = ImageSource.uri(Uri.fromFile(File(imagePath)))
        // BMP sources are loaded with tiling turned off.
        if (ImageUtil.isBmpImageWithMime(imagePath)) {
            imageSource.tilingDisabled()
        }
        mBinding.photoView.setImage(imageSource)
        mBinding.photoView.visible()
        mBinding.photoViewPreview.visible()

        mBinding.photoView.setOnImageEventListener(object :
            SubsamplingScaleDragCloseImageView.OnImageEventListener {
            override fun onReady() {
                mBinding.photoViewPreview.visible()
            }

            override fun onImageLoaded() {
            }

            override fun onPreviewLoadError(e: java.lang.Exception?) {
            }

            override fun onImageLoadError(e: java.lang.Exception?) {
                mBinding.imageLoadErrorView.visible()
            }

            override fun onTileLoadError(e: java.lang.Exception?) {
            }

            override fun onPreviewReleased() {
            }
        })
    }

    /**
     * Unless forced, this returns while the preview is already visible, so the first image placed
     * there stays as the placeholder for later, larger loads.
     */
    private fun showPhotoViewPreview(
        imageSource: String,
        width: Int,
        height: Int,
        isForceSetting: Boolean = false,
    ) {
        if (!isForceSetting && mBinding.photoViewPreview.isShow()) {
            return
        }

        if (FileUtils.isFileExists(imageSource)) {
            mBinding.photoViewPreview.loadVideoNoWithCrossFade(imageSource)
            // CENTER_CROP is only applied to portrait sizes, for example width 1080 and height
            // 5000, and only when ImageUtil finds the checked file longer than the screen.
            if (width < height) {
                if (ImageUtil.isLongImageThanAppScreen(context, imageThumbPath)) {
                    mBinding.photoViewPreview.setScaleType(ImageView.ScaleType.CENTER_CROP)
                }
            }
        } else {
            mBinding.photoViewPreview.loadVideoNoWithCrossFade(imageThumbPath)
            if (width < height) {
                if (ImageUtil.isLongImageThanAppScreen(context, imageSource)) {
                    mBinding.photoViewPreview.setScaleType(ImageView.ScaleType.CENTER_CROP)
                }
            }
        }
        mBinding.photoViewPreview.visible()
    }

    /**
     * The animated GIF goes in gifView and a static frame goes in the preview. If the GIF fails to
     * load, every view is hidden and the error view is shown.
     */
    private fun loadGifImageSpec(imagePath: String) {
        mBinding.imageLoadErrorView.gone()
        mBinding.viewDownloadImageTransfer.gone()
        mBinding.photoView.gone()
        mBinding.gifView.visible()
        mBinding.gifView.loadVideoNoWithCrossFade(imagePath) {
            mBinding.photoView.gone()
            mBinding.gifView.gone()
            mBinding.photoViewPreview.gone()
            mBinding.imageLoadErrorView.visible()
        }
        mBinding.photoViewPreview.loadStaticGif(imagePath)
    }

    /**
     * The still-or-GIF choice follows the downloaded file's MIME, and the dimensions come from the
     * strategy for the current media, with 0 when there is no strategy.
     */
    private fun loadSuccess(localPath: String) {
        showPath = localPath
        val width = MediaPreview.getInstance().strategy?.getWidth(imMediaVo) ?: 0
        val height = MediaPreview.getInstance().strategy?.getHeight(imMediaVo) ?: 0
        if (ImageUtil.isGifImageWithMime(localPath)) {
            loadGifImageSpec(localPath)
        } else {
            loadImageSpec(localPath, width, height)
        }
    }

    /**
     * There are three cases. The long case needs both a long file and portrait dimensions; for
     * example, 800 by 6000 that ImageUtil finds long uses the long-image scales. Otherwise wide is
     * tested before small, and anything else gets the MediaPreview defaults.
     */
    private fun setImageSpec(imagePath: String, width: Int, height: Int) {
        val isLongImage = ImageUtil.isLongImageThanAppScreen(context, imagePath)
        if (isLongImage && width < height) {
            mBinding.photoView
                .setMinimumScaleType(2)
            mBinding.photoView
                .setMinScale(ImageUtil.getLongImageMinScale(context, imagePath))
            mBinding.photoView
                .setMaxScale(ImageUtil.getLongImageMaxScale(context, imagePath))
            mBinding.photoView
                .setDoubleTapZoomScale(ImageUtil.getLongImageMaxScale(context, imagePath))
        } else {
            val isWideImage = ImageUtil.isWideImage(context, imagePath)
            val isSmallImage = ImageUtil.isSmallImage(context, imagePath)
            if (isWideImage) {
                mBinding.photoView
                    .setMinimumScaleType(1)
                mBinding.photoView
                    .setMinScale(MediaPreview.getInstance().minScale)
                mBinding.photoView
                    .setMaxScale(MediaPreview.getInstance().maxScale)
                mBinding.photoView
                    .setDoubleTapZoomScale(ImageUtil.getWideImageDoubleScale(context, imagePath))
            } else if (isSmallImage) {
                mBinding.photoView
                    .setMinimumScaleType(3)
                mBinding.photoView
                    .setMinScale(ImageUtil.getSmallImageMinScale(context, imagePath))
                mBinding.photoView
                    .setMaxScale(ImageUtil.getSmallImageMaxScale(context, imagePath))
                mBinding.photoView
                    .setDoubleTapZoomScale(ImageUtil.getSmallImageMaxScale(context, imagePath))
            } else {
                mBinding.photoView
                    .setMinimumScaleType(1)
                mBinding.photoView
                    .setMinScale(MediaPreview.getInstance().minScale)
                mBinding.photoView
                    .setMaxScale(MediaPreview.getInstance().maxScale)
                mBinding.photoView
                    .setDoubleTapZoomScale(MediaPreview.getInstance().mediumScale)
            }
        }
    }

    /**
     * The path and bucket are recorded for the listener's pause, resume and success callbacks. The
     * quality argument only appears in the log.
     */
    private fun startDown(bucketId: String?, localPath: String?, quality: Int = 0) {
        if (mOSS == null) {
            return
        }

        this.localPath = localPath
        this.bucketId = bucketId
        isDownloadSuccess = false
        Log.w(
            tag,
            "startDown: startDown========== localPath = $localPath----$quality",
        )

        // A null path gives an empty object id, which is passed on to both the transfer view and
        // the manager as it is.
        val objectId = localPath?.getObjectId() ?: ""

        // The transfer view is shown and set up 300 ms later, while the download itself starts
        // right away below.
        mBinding.viewDownloadImageTransfer.postDelayed({
            mBinding.viewDownloadImageTransfer.visible()
            mBinding.viewDownloadImageTransfer.initData(imContext,
                mOSS,
                objectId,
                localPath ?: "",
                imMediaVo?.mid ?: "")
        }, 300)

        MediaPreview.getInstance().cutType

        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            IMFileDownloadManager.grabDownload(imMediaVo?.mid ?: "",
                objectId,
                bucketId ?: "",
                0,
                mOSS,
                imContext)
        }
    }

    /**
     * This pauses the download named by the stored localPath, that is, the last one startDown
     * started.
     */
    private fun pauseDownload() {
        (context as LifecycleOwner).lifecycleScope
            .launch(Dispatchers.IO) {
                IMFileDownloadManager.pauseDownload(imMediaVo?.mid ?: "",
                    localPath?.getObjectId() ?: "",
                    mOSS,
                    imContext)
            }
    }

    /**
     * This resumes that same stored download with the stored bucket.
     */
    private fun grabDownload() {
        (context as LifecycleOwner).lifecycleScope
            .launch(Dispatchers.IO) {
                IMFileDownloadManager.grabDownload(imMediaVo?.mid ?: "",
                    localPath?.getObjectId() ?: "",
                    bucketId ?: "",
                    0,
                    mOSS,
                    imContext)
            }
    }

    /**
     * Unlike startDown, this leaves localPath, bucketId and the transfer view alone, so a
     * thumbnail fetch never replaces the download the user controls.
     */
    private fun startDownThumb(bucketId: String?, localPath: String?) {
        if (mOSS == null) {
            return
        }

        val objectId = localPath?.getObjectId() ?: ""
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            IMFileDownloadManager.grabDownload(imMediaVo?.mid ?: "",
                objectId,
                bucketId ?: "",
                0,
                mOSS,
                imContext)
        }
    }

    private fun backPressedListener() {
        mBinding.photoViewPreview.visible()
    }

    /**
     * Each callback is removed and its field is nulled, so the next attach registers fresh
     * callbacks.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        eventCenter?.removeCallback()
        eventCenter = null

        iMMediaInitEvent?.removeCallback()
        iMMediaInitEvent = null

        messageEvent?.removeCallback()
        messageEvent = null
    }

    /**
     * Attaching re-adds the listener and callbacks and reloads the media, because files may have
     * finished downloading while the view was detached. The media-init callback is only registered
     * here, so it only fires while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnDownloadListener()
        setupFileEvent()
        imMediaVo?.let {
            showOriginal(it)
        }
        imMediaVo?.mid?.let {
            setupMessageEvent(it, imContext)
        }
    }
}
