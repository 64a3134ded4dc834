/*
 * Shows an image in a shapeable Material view with Glide, from a local file path or from a URL
 * that ImageUrlParse splits into an object id, a format and thumbnail sizes. Callers chain the
 * setters and then call showImage. showImage stores the OSS, context and settings, draws the
 * current path at once and, if the file is not yet on disk, registers a download-status listener
 * and starts background work on IO. While the view is attached, two event centers, one for OSS
 * download progress and one for download records, match events to mImageUrl's object id and call
 * showImage again once a local copy exists. isAlreadyShow is shared between showImage,
 * compressImage and the progress listener, and it stops redraws after a local file has been shown.
 */
package com.im.sdk.view.image

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.filemanager.compress.IMCompressBigImage
import com.im.common.oss.filemanager.compress.IMCompressThumbImage
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.id.IMFileDownloadId
import com.im.sdk.view.ext.setErrorHolder
import com.im.sdk.view.ext.setPlaceholder
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.util.IMContextUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class IMImageView : ShapeableImageView {

    /**
     * This constructor does not call initAttrs, so isHaveLogoPreview stays true and no no-logo
     * holders are set.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // defStyle reaches obtainStyledAttributes as defStyleAttr, so a theme style can supply
        // isHaveLogoPreview.
        initAttrs(attrs, defStyle)
    }

    /**
     * Together with the object id from mImageUrl, this forms the IMFileDownloadId that download
     * events are matched against. While it is empty, showImage draws once and returns without
     * tracking the download.
     */
    internal var resourcesId: String = ""
    /**
     * Holds either a path on disk, which FileUtils.isFileExists checks, or a URL that
     * ImageUrlParse turns into object id, format and thumbnail sizes.
     */
    internal var mImageUrl: String? = ""
    private var mPlaceHolder: Int = 0
    private var mErrorHolder: Int = 0
    private var mSize: Int = 0
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    internal var mOriginWidth: Int = 0
    internal var mOriginHeight: Int = 0
    // 998 selects thumbnail compression, anything else big-image compression
    private var compressType: Int = 998
    internal var quality: Int = 1
    internal var mBucketId: String = ""
    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null
    internal var mOss: OSS? = null
    internal var imContext: IMSdk.IMSDKContext? = null
    internal var uiSettings: IMUiSetting? = null
    /**
     * Stored so that every later showImage call from an event handler reuses the caller's original
     * flag.
     */
    internal var isGrabDownload: Boolean = false
    private var isHaveLogoPreview = true
    private var fileEventCenter: EventCenter<IMMessageFileDownloadEvent>? = null
    /**
     * Reset to false at the start of each showImage and set to true once mImageUrl exists on disk.
     * Only the OSS progress listener checks it.
     */
    private var isAlreadyShow = false
    private val TAG = "IMImageView"

    /**
     * The attribute defaults to the current field value, true. When it is false, both holders
     * become the no-logo square drawable, which every later loadVideo call passes to Glide.
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        var typeArray: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.IMImageView, defStyleAttr, 0
        )
        isHaveLogoPreview = typeArray.getBoolean(
            R.styleable.IMImageView_isHaveLogoPreview,
            isHaveLogoPreview
        )
        if(!isHaveLogoPreview){
            placeHolder(R.drawable.im_layer_placeholder_square_no_logo)
            errorHolder(R.drawable.im_layer_placeholder_square_no_logo)
        }
    }

    /**
     * Drops both listeners so that events arriving while detached no longer redraw this view.
     * onAttachedToWindow registers them again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        eventCenter?.removeCallback()
        eventCenter = null
        clearFileEventCenter()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both listeners and the coroutines are tied to the context as a LifecycleOwner, so
        // without one nothing is registered.
        if (context !is LifecycleOwner) {
            return
        }
        addResourceStatusCallback()
        // mOss is non-null only after showImage has run, so a reattached view redraws itself with
        // the settings it last received.
        mOss?.let {
            showImage(it, imContext, uiSettings, isGrabDownload)
        }
        eventCenter = mOss?.addDownloadProgressCallback(
            context as? LifecycleOwner,
            object : IMFileDownloadEvent.FileDownloadListener {
                override fun onFileDownloadUpdate(data: IMFileDownloadEvent.EventData?) {
                    data?.let {
                        if (isAlreadyShow) {
                            return
                        }
                        // Each object id in the event is parsed, and only events that include the
                        // current URL's object id go further.
                        val objectIds = data.objectIds.map {
                            ImageUrlParse.create(it)
                        }

                        val currentImageUrlParse = ImageUrlParse.create(mImageUrl)
                        val newObjectIds = objectIds.map {
                            it?.objectId
                        }
                        if (!newObjectIds.contains(currentImageUrlParse?.objectId ?: "")) {
                            return
                        }
                        // If mImageUrl already points to a file on disk, showImage is called again
                        // to redraw.
                        if (FileUtils.isFileExists(mImageUrl)) {
                            mOss?.let {
                                showImage(it, imContext, uiSettings, isGrabDownload)
                            }
                            return
                        }
                        val parse = objectIds.filter {
                            it?.objectId == currentImageUrlParse?.objectId
                        }.getOrNull(0)

                        parse?.let {
                            // The cache path is the cache directory joined directly with the
                            // matching entry's remote id. If that file exists, the view is
                            // redrawn.
                            val nativePath =
                                FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + parse.getRemoteId()
                            if (FileUtils.isFileExists(nativePath)) {
                                mOss?.let {
                                    showImage(it, imContext, uiSettings, isGrabDownload)
                                }
                                return
                            }
                        }
                        (context as LifecycleOwner).lifecycleScope.launch(
                            Dispatchers.IO,
                            block = IMImageViewOnAttachedToWindowOnFileDownloadUpdateClosure2x3(
                                this@IMImageView,
                                currentImageUrlParse
                            )
                        )
                    }
                }
            })
    }

    private fun addResourceStatusCallback() {
        // Clears any earlier listener first, so at most one record listener is held at a time.
        clearFileEventCenter()
        fileEventCenter = IMFileDownloadDbManager.addFileDownloadCallback(
            context as LifecycleOwner,
            object : IMMessageFileDownloadEvent.IMMessageFileDownloadListener {
                override fun onIMMessageFileDownloadUpdate(data: IMMessageFileDownloadEvent.EventData?) {
                    if (data == null) {
                        return
                    }
                    if (data.ids.isEmpty()) {
                        return
                    }
                    val uniqueId =
                        IMFileDownloadId.create(resourcesId, mImageUrl.getObjectId())
                    // An exact match on resourcesId plus object id triggers a database status
                    // lookup instead of checking for files.
                    if (data.ids.contains(uniqueId)) {
                        getResourceStatus()
                        return
                    }
                    for (local in data.ids) {
                        if (local.contains(resourcesId)) {
                            // Otherwise every occurrence of resourcesId is removed from each id
                            // that contains it. For example, resourcesId "m7" and id "m7/a.png"
                            // leave "/a.png", which is parsed and compared by object id with
                            // mImageUrl.
                            val realUrl = local.replace(resourcesId, "")
                            val remoteUrlParse = ImageUrlParse.create(realUrl)
                            val currentImageUrlParse = ImageUrlParse.create(mImageUrl)
                            if (remoteUrlParse?.objectId != currentImageUrlParse?.objectId) {
                                continue
                            }
                            if (FileUtils.isFileExists(mImageUrl)) {
                                mOss?.let {
                                    showImage(it, imContext, uiSettings, isGrabDownload)
                                }
                                return
                            }
                            if (remoteUrlParse != null) {
                                val nativePath =
                                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + realUrl
                                if (FileUtils.isFileExists(nativePath)) {
                                    mOss?.let {
                                        showImage(it, imContext, uiSettings, isGrabDownload)
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Reads the download record on IO. If there is no record, the status falls back to
     * IMFileTransferStatus.Default, and the value is passed to a block run on Main.
     */
    private fun getResourceStatus() {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            val uniqueId =
                IMFileDownloadId.create(resourcesId, mImageUrl.getObjectId())
            val download = IMFileDownloadDbManager.getFileDownloads(
                mutableListOf(uniqueId),
                imContext
            ).getOrNull(0)
            val status = download?.progress ?: IMFileTransferStatus.Default.value()
            withContext(
                Dispatchers.Main,
                IMImageViewGetResourceStatusClosure1x1(status, this@IMImageView)
            )
        }
    }

    private fun clearFileEventCenter() {
        // Calls onDestroy, then removeCallback, then nulls the field, so calling this again does
        // nothing.
        fileEventCenter?.onDestroy()
        fileEventCenter?.removeCallback()
        fileEventCenter = null
    }

    /**
     * 设置资源ID
     *
     * @param resourcesId 资源ID
     */
    fun setResourcesId(resourcesId: String): IMImageView {
        this.resourcesId = resourcesId
        return this
    }

    /**
     * Only stores the URL. Nothing is drawn until showImage runs.
     */
    fun load(url: String?): IMImageView {
        mImageUrl = url
        return this
    }

    fun overrideSize(size: Int): IMImageView {
        mSize = size
        return this
    }

    fun overrideSize(width: Int, height: Int): IMImageView {
        mWidth = width
        mHeight = height
        return this
    }

    fun placeHolder(placeHolder: Int): IMImageView {
        mPlaceHolder = placeHolder
        return this
    }

    fun errorHolder(errorHolder: Int): IMImageView {
        mErrorHolder = errorHolder
        return this
    }

    fun quality(compressType: Int, quality: Int): IMImageView {
        // compressType decides which compressor compressImage uses.
        this.compressType = compressType
        return this
    }

    fun style(shapeAppearanceModel: ShapeAppearanceModel): IMImageView {
        setShapeAppearanceModel(shapeAppearanceModel)
        return this
    }

    fun defaultStrategy(
        bucketId: String?,
        width: Int? = null,
        height: Int? = null,
        cutType: Int = 1
    ): IMImageView {
        // A null bucketId is stored as an empty string.
        mBucketId = bucketId ?: ""
        return this
    }

    fun originSize(
        originWidth: Int,
        originHeight: Int
    ): IMImageView {
        this.mOriginWidth = originWidth
        this.mOriginHeight = originHeight
        return this
    }

    fun originSize(
        originSize: Int
    ): IMImageView {
        this.mOriginWidth = originSize
        // A single value sets both origin dimensions to the same size.
        this.mOriginHeight = originSize
        return this
    }

    fun showImage(
        oss: OSS?,
        imContext: IMSdk.IMSDKContext?,
        imUiSetting: IMUiSetting? = null,
        isGrabDownload: Boolean = false
    ) {
        mOss = oss
        this.imContext = imContext
        this.uiSettings = imUiSetting
        this.isGrabDownload = isGrabDownload
        isAlreadyShow = false
        // If the parse returns null, both thumbnail sizes are null, and loadVideo then skips its
        // size override.
        val currentImageUrlParse = ImageUrlParse.create(mImageUrl)
        val imagePath = mImageUrl ?: ""
        // The view is drawn before the checks below, so a placeholder or the current file appears
        // even when download tracking is skipped.
        loadVideo(
            imagePath,
            currentImageUrlParse?.thumbWidth,
            currentImageUrlParse?.thumbHeight,
            mPlaceHolder,
            mErrorHolder
        )
        if (currentImageUrlParse?.objectId.isNullOrEmpty()) {
            return
        }
        if (mImageUrl.isNullOrBlank()) {
            return
        }
        if (resourcesId.isEmpty()) {
            return
        }
        val isExist = FileUtils.isFileExists(mImageUrl)
        // If the file is already local, nothing is downloaded and later progress events are
        // ignored.
        if (isExist) {
            isAlreadyShow = true
            return
        }
        addResourceStatusCallback()
        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMImageViewShowImageClosure(
                isExist,
                currentImageUrlParse,
                this@IMImageView,
                isGrabDownload,
                imContext
            )
        )
    }

    private fun getImagePath(): String {
        // A local mImageUrl wins. Otherwise the code tries the cache directory plus objectId plus
        // format, joined without a separator, and falls back to mImageUrl if that file is missing.
        if (FileUtils.isFileExists(mImageUrl)) {
            return mImageUrl ?: ""
        }
        val nativePathRoot = FileCacheServerImpl.INSTANCE.getFileCacheDirectory()
        val currentImageUrlParse = ImageUrlParse.create(mImageUrl)
        val nativePathOrigin =
            nativePathRoot + "${currentImageUrlParse?.objectId}${currentImageUrlParse?.format}"
        if (!FileUtils.isFileExists(nativePathOrigin)) {
            return mImageUrl ?: ""
        }
        return nativePathOrigin
    }

    internal suspend fun compressImage(
        filePath: String?,
        width: Int,
        height: Int,
        objectId: String?
    ): String {
        // A null path or object id becomes an empty string before it reaches the compressor.
        val path = if (compressType == 998) {
            IMCompressThumbImage.INSTANCE.compress(filePath ?: "", width, height, objectId ?: "")
        } else {
            IMCompressBigImage.INSTANCE.compress(filePath ?: "", width, height, objectId ?: "")
        }
        // An empty result returns "" and sends no events.
        if (path.isEmpty() && !FileUtils.isFileExists(path)) {
            return ""
        }
        // Glide's into must run on the main thread, so the redraw with the overrideSize width and
        // height is posted there.
        ThreadUtils.runOnUiThread {
            loadVideo(
                mImageUrl ?: "",
                mWidth,
                mHeight,
                mPlaceHolder,
                mErrorHolder
            )
            if (FileUtils.isFileExists(mImageUrl)) {
                isAlreadyShow = true
            }
        }
        // Two notices are sent: an OSS event keyed by object id, and a record event with
        // resourcesId plus object id. Other views listening for the same image can then redraw.
        IMFileDownloadEvent.send(objectId ?: "")
        val uniqueId =
            IMFileDownloadId.create(resourcesId, mImageUrl.getObjectId())
        imContext?.nc?.post(IMMessageFileDownloadEvent.create(mutableListOf(uniqueId)))
        return path
    }

    private fun loadVideo(
        cover: String,
        width: Int? = 0,
        height: Int? = 0,
        placeHolder: Int = 0,
        errorHolder: Int = 0
    ) {
        // Returns without loading when IMContextUtils reports that the context no longer exists.
        if (!IMContextUtils.isContextExisted(context)) {
            return
        }
        val requestBuilder: RequestBuilder<*>

        // gif不做压缩加载处理
        if (FileUtils.getFileExtension(cover).lowercase() == "gif") {
            requestBuilder = Glide.with(context)
                .asGif()
                .load(File(cover))
                .transition(DrawableTransitionOptions.withCrossFade(400))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            // With DiskCacheStrategy.NONE each load decodes from the file, while the memory cache
            // stays enabled.
            var load = Glide.with(context)
                .load(File(cover))
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade(400))
                .skipMemoryCache(false)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            // The override applies only when both sizes are non-null, for example when showImage
            // has parsed thumbnail sizes.
            if (width != null && height != null) {
                load = load.override(width, height)
            }
            requestBuilder = load
        }
        // Both holders go through extension functions that also receive uiSettings before the
        // request is started into this view.
        requestBuilder.setPlaceholder(placeHolder, uiSettings)
            .setErrorHolder(errorHolder, uiSettings)
        requestBuilder.into(this)
    }
}
