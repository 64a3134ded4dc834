/*
 * Shows one video message in a media preview pager: the cover image, a download progress view
 * while the video file is missing from the local cache, and ExoPlayer playback of the cached file
 * once it exists. Data enters through bindVideoPlayVo, and once the view is attached start runs
 * initView, which loads the covers and calls initViewVideo. That step picks download or playback
 * based on whether the cached file exists. Playback begins through requestAudioFocus, which builds
 * the media source on its first grant and otherwise toggles play and pause. The settings-bar
 * visibility is shared through MediaPreview.instance and the delegate, and detaching tears down
 * the player and the event callbacks.
 */
package com.im.sdk.view.mediapreview.widget

import android.content.Context
import android.media.AudioManager
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMAudioManager
import com.im.common.utils.IMFileUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ImCustomVideoPreviewBinding
import com.im.sdk.db.dao.MessageDb
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.IMCoverView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.isShow
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.listener.IMTransferProgressCallback
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.mediapreview.widget.video.VideoHelper
import com.im.sdk.view.mediapreview.widget.video.VideoSettingShowListener
import com.im.sdk.view.mediapreview.widget.video.VideoTopSettingListener
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.util.IMDownloadWifiUtils
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference

class ImCustomVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), IMSdkInitShowStatus {
    /**
     * Inflated in init with attachToParent set to true, so the preview layout becomes this
     * ConstraintLayout's child.
     */
    internal lateinit var mBinding: ImCustomVideoPreviewBinding

    /**
     * Null until bindVideoPlayVo runs; start returns at once while it is null.
     */
    internal var mVideoPlayVo: VideoPlayVo? = null

    private val fileCacheServerImpl = FileCacheServerImpl.INSTANCE

    /**
     * Rebuilt on every initViewVideo call; releasePlayer stops it, releases it and sets it back to
     * null.
     */
    internal var player: ExoPlayer? = null
    /**
     * Saved by releasePlayer and reapplied by initPlayer, so a rebuilt player resumes at the old
     * position with the old play-when-ready flag.
     */
    private var playbackPosition = 0L
    private var playWhenReady = true

    /**
     * Cache directory plus the file name built in initViewVideo; whether this file exists decides
     * between the download UI and playback in several methods.
     */
    private var videoFullCachePath = ""

    private var onFinishListener: (() -> Unit)? = null

    /**
     * Set true by releasePlayer and back to false by start; initViewVideo does nothing while it is
     * true.
     */
    private var isClear = false
    /**
     * Lets bindVideoPlayVo start at once when the view is already in a window; otherwise
     * onAttachedToWindow calls start.
     */
    private var isOnAttachedToWindow = false

    /**
     * File name in the form "<objectId>.<fileType>", passed to the progress view and to
     * pauseDownload as the download key.
     */
    internal var objectId = ""

    internal var mOss: OSS? = null
    internal var imContext: IMSdk.IMSDKContext? = null
    private var delegate: PagerTransitionView.PreviewDelegate? = null

    private var mIMCoverViewStub: Stub<IMCoverView>? = null
    private val imCoverViewUISetting = IMCoverView.IMCoverUISetting()

    private var imTransferProgressCallback: IMTransferProgressCallback? = null
    private var imTransferProgressCallbackWeakReference: WeakReference<IMTransferProgressCallback>? =
        null//弱引用

    /**
     * Both registrations are removed and nulled in release, which runs on detach.
     */
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null
    private var messageEvent: EventCenter<IMMessageEvent>? = null

    /**
     * Decides whether a granted audio-focus request builds the media source or only toggles
     * playback; it is set inside initPlayer's posted block and cleared on detach.
     */
    private var isInitPlayer: Boolean = false
    private var imAudioManager: IMAudioManager? = null
    private var TAG = "ImCustomVideoView"
    private var listener: AudioManager.OnAudioFocusChangeListener? = null

    private var onDownloadListener: OnDownloadListener? = null

    /**
     * The binding must be inflated first, because every following step reaches views through it.
     */
    init {
        mBinding = ImCustomVideoPreviewBinding.inflate(LayoutInflater.from(context), this, true)
        onClick()
        initTopBarOnClick()
        mBinding.playerExo.topLineView?.let {
            it.layoutParams.height = BarUtils.getStatusBarHeight()
        }
        mIMCoverViewStub = Stub(findViewById<ViewStub>(R.id.viewStub))
        imCoverViewUISetting.logoColor = ColorUtils.getColor(R.color.white)
        imCoverViewUISetting.backgroundColor = ColorUtils.getColor(R.color.text_0D1324)
        imCoverViewUISetting.textColor = ColorUtils.getColor(R.color.white)
        imCoverViewUISetting.logoColor = ColorUtils.getColor(R.color.white)
        setupInitSdk()
        imAudioManager = IMAudioManager()
        // On a permanent focus loss the player is toggled through dispatchPlayPause, which pauses
        // a video that is playing.
        listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    mBinding.playerExo.player?.let {
                        dispatchPlayPause(it)
                    }
                }
            }
        }

        mBinding.playerExo.setVideoSettingShowListener(object : VideoSettingShowListener {
            override fun onShow() {
                showPageAllBtn()
            }

            // The page buttons are hidden only when the video is cached, so the download bar stays
            // reachable until then.
            override fun onHied() {
                if (File(videoFullCachePath).exists()) {
                    gonePageAllBtn()
                }
            }

        })
        // Also called from onAttachedToWindow; the guard inside keeps a reattached view from
        // registering the listener twice.
        addOnDownloadListener()
    }

    private fun addOnDownloadListener() {
        // Returns early when the progress view already holds a status listener, which prevents
        // duplicate callbacks.
        if (mBinding.viewVideoTransferProgress.isHaveStatusListener()) return
        if (onDownloadListener == null) {
            onDownloadListener = object : OnDownloadListener() {
                override fun onBtnStartClick() {
                    super.onBtnStartClick()
                    grabDownload()
                }

                override fun onProgressStartClick() {
                    super.onProgressStartClick()
                    grabDownload()
                }

                override fun onProgressStopClick() {
                    super.onProgressStopClick()
                    pauseDownload()
                }

                override fun onBtnFailClick() {
                    super.onBtnFailClick()
                    grabDownload()
                }

                // After a finished download, the bars are shown and the controller is re-synced,
                // and asking for audio focus starts the player once focus is granted.
                override fun onSucceedCallBack() {
                    super.onSucceedCallBack()
                    showPageAllBtn()
                    judgeShowPageAllBtn()
                    requestAudioFocus()
                }
            }
        }
        mBinding.viewVideoTransferProgress.addStatusListener(onDownloadListener)

    }
    /**
     * checkWifi receives two callbacks; the first launches the download block on Dispatchers.IO in
     * the context's lifecycleScope, so the context must be a LifecycleOwner or the cast throws.
     */
    private fun grabDownload() {
        IMDownloadWifiUtils.checkWifi(context, {
            (context as LifecycleOwner).lifecycleScope.launch(
                Dispatchers.IO,
                block = ImCustomVideoViewGrabDownloadClosure1x1(this@ImCustomVideoView)
            )
        }, ImCustomVideoViewGrabDownloadClosure2)
    }

    /**
     * Uses the message id, or an empty string, together with objectId; nothing runs while
     * imContext is null.
     */
    private fun pauseDownload() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            imContext?.let {
                IMFileDownloadManager.pauseDownload(
                    mVideoPlayVo?.mid ?: "",
                    objectId,
                    mOss,
                    it
                )
            }
        }
    }

    /* 初始化sdk */
    private fun setupInitSdk() {
        // Each SDK init status is mapped through StatusFactory to one of this view's
        // IMSdkInitShowStatus methods, and most of those pause playback.
        initSdkEvent = IMManager.addInitSdkCallBack(
            context as? LifecycleOwner,
            object : InitSdkEvent.InitSdkListener {
                override fun onInitSdk(data: InitSdkEvent.EventData?) {
                    // A null event is ignored.
                    data ?: return
                    val status = data.status
                    val statusFactory = StatusFactory.getStatus(status)
                    statusFactory.showView(this@ImCustomVideoView)
                }

            })
    }

    /**
     * The message callback is keyed on the message id, with null turned into an empty string;
     * release removes it.
     */
    private fun setupMessageEvent(mid: String?, imContext: IMSdk.IMSDKContext) {
        messageEvent = MessageDb.INSTANCE.addMessageCallback(
            context as? LifecycleOwner, ImCustomVideoViewSetupMessageEventClosure(mid.orEmpty(), this, imContext)
        )
    }

    /**
     * Saves the media data, OSS client, SDK context and delegate before start, since initView and
     * the download calls read these fields.
     */
    fun bindVideoPlayVo(
        imMediaVo: IMMediaVo?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext,
        delegate: PagerTransitionView.PreviewDelegate? = null
    ) {
        mVideoPlayVo = imMediaVo.getVideoPlayVo()
        mOss = oss
        this.delegate = delegate
        this.imContext = imContext
        if (isOnAttachedToWindow) {
            start()

        }
        setupMessageEvent(imMediaVo?.mid, imContext)
        // Runs on every bind, so a message that is already marked deleted shows the cover at once.
        checkMessageDel(imMediaVo)
    }

    fun checkMessageDel( imMediaVo: IMMediaVo?) {
        imMediaVo?.let {
            // Only the lowest bit is tested: a status of 3 gives 3 and 1 = 1, which shows the
            // deleted cover, while 2 gives 0 and leaves the view as it is.
            if (imMediaVo.messageStatus and 0x01 == 1) showMessageDelete()
        }
    }


    /**
     * Clears isClear before initView so that initViewVideo is allowed to build a new player.
     */
    fun start() {
        if (this.mVideoPlayVo == null) return
        mVideoPlayVo?.let {
            isClear = false
            initView()
        }
    }

    /**
     * Reattaches the download listener before start, because the view can be attached again after
     * a detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnDownloadListener()
        isOnAttachedToWindow = true
        start()
    }

    /**
     * Detach passes false, which keeps videoBox visible; the back-press path uses the default true
     * and hides it.
     */
    private fun onClear(isRemoveAllViews: Boolean = true) {
        player?.stop()
        mBinding.iVVideoImage.visible()
        if (isRemoveAllViews) {
            mBinding.videoBox.gone()
        }
        releasePlayer()
        imTransferProgressCallbackWeakReference?.clear()
        imTransferProgressCallback = null
        imTransferProgressCallbackWeakReference = null
        releaseAudioFocus()
    }


    /**
     * Both image views load the same cover with the same strategy; iVVideoImage also gets extra
     * quality arguments and sits over the video until playback begins.
     */
    private fun initView() {
        mVideoPlayVo?.let {

            mBinding.iVVideoImage.setBackgroundColor(MediaPreview.instance.backgroundEndColor)
            mBinding.iVVideoImage.visible()
            mBinding.photoViewPreview.visible()

            //图片控件
            mBinding.photoViewPreview.load(it.fileCover)
                .setResourcesId(mVideoPlayVo?.mid ?: "")
                .defaultStrategy(it.buckId, it.width, it.height, 1)
                .errorHolder(R.drawable.bg_tran)
                .placeHolder(R.drawable.bg_tran)
                .showImage(mOss, imContext)

            mBinding.iVVideoImage.load(it.fileCover)
                .setResourcesId(mVideoPlayVo?.mid ?: "")
                .defaultStrategy(it.buckId, it.width, it.height, 1)
                .quality(998, 1)
                .errorHolder(R.drawable.bg_tran)
                .placeHolder(R.drawable.bg_tran)
                .showImage(mOss, imContext)

            initViewVideo()
        }
    }

    /**
     * Replaces any earlier player, works out the cache path, and then shows either the download
     * progress or asks for audio focus to play the cached file.
     */
    private fun initViewVideo() {
        if (context == null || isClear) return
        player?.release()
        player = ExoPlayer.Builder(context).build()
        player?.playWhenReady = true
        mBinding.playerExo.player = player
        // For objectId "a1" and fileType "mp4" this gives "a1.mp4", which is appended to the cache
        // directory.
        val videoName = "${mVideoPlayVo?.objectId}.${mVideoPlayVo?.fileType}"
        videoFullCachePath = fileCacheServerImpl.getFileCacheDirectory() + videoName

        objectId = videoName

        mBinding.playerExo.setAnimationEnabled(false)

        judgeShowPageAllBtn()

        mBinding.endTextView.text = IMDateUtils.getVideoTimeString(mVideoPlayVo?.duration ?: 0L)
        // When the file is missing, the progress view gets everything it needs to download, and
        // its callback starts grabDownload.
        if (!File(videoFullCachePath).exists()) {
            if (MediaPreview.instance.showSettingBar) {
                mBinding.bottomBar.visible()
            }
            mBinding.viewVideoTransferProgress.visible()
            //显示进度条
            imContext?.let {
                mBinding.viewVideoTransferProgress.initData(
                    it,
                    mOss, objectId, videoFullCachePath,
                    mVideoPlayVo?.mid ?: ""
                ) {
                    grabDownload()
                }
            }

        } else {
            // A cached file needs no download bar, so playback is requested straight away.
            mBinding.bottomBar.gone()
            requestAudioFocus()
        }
    }

    /**
     * A granted request builds and prepares the media source the first time; later grants, for
     * example from the centre button, toggle play and pause on the existing player.
     */
    private fun requestAudioFocus() {
        imAudioManager?.requestAudioFocus(
            1, 2,
            3, 3,
            listener ?: AudioManager.OnAudioFocusChangeListener { focusChange ->
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        mBinding.playerExo.player?.let {
                            dispatchPlayPause(it)
                        }
                    }
                }
            }
        )?.also {
            // Denied or missing results change nothing, so the video stays on its cover.
            if (it == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (isInitPlayer) {
                    mBinding.playerExo.player?.let { player -> dispatchPlayPause(player) }
                } else {
                    initPlayer(videoFullCachePath)
                }
            }
        }
    }

    private fun releaseAudioFocus() {
        imAudioManager?.abandonAudioFocus()
    }

    /**
     * Runs through post on ivCenterImage, so the source is set up on the UI thread after pending
     * layout; the video is read from the local file with FileDataSource.
     */
    private fun initPlayer(videoPath: String) {
        mBinding.ivCenterImage.post {
            isInitPlayer = true
            val mediaDataSourceFactory = FileDataSource.Factory()
            val mediaItem =
                MediaItem.fromUri(VideoHelper.getVideoCacheUrl(videoPath))
            val mediaSource =
                ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
                    mediaItem
                )
            player?.setMediaSource(mediaSource)
            // Restores the position saved by releasePlayer; a fresh view starts at 0.
            player?.seekTo(playbackPosition)

            player?.playWhenReady = playWhenReady
            player?.prepare()
            // The playback listener is added on each initPlayer call, after prepare.
            player?.addListener(ImCustomVideoViewInitPlayerClosure1x1(this))
        }
    }

    //检查文件是否为视频
    internal fun checkVideo() {
        (context as LifecycleOwner).lifecycleScope.launch {
            var isVideo = IMFileUtils.isVideo(videoFullCachePath)
            withContext(
                Dispatchers.Main,
                ImCustomVideoViewCheckVideoClosure1x1(isVideo, this@ImCustomVideoView)
            )
        }

    }


    /**
     * Either way the download bar and progress hide; a paused player shows the centre play icon,
     * and a playing one hides the covers.
     */
    internal fun onPlayingChangedUi(isPlaying: Boolean) {
        mBinding.bottomBar.gone()
        mBinding.viewVideoTransferProgress.gone()
        if (isPlaying.not()) {
            mBinding.ivCenterImage.visibility = View.VISIBLE
        } else {
            try {
                // On first playback videoBox appears after 100 ms and the covers are hidden at 400
                // ms, so the cover stays over the video for about 300 ms more; any exception here
                // is swallowed.
                if (mBinding.videoBox.isShow().not()) {
                    mBinding.iVVideoImage.visible()
                    mBinding.videoBox.postDelayed({
                        mBinding.videoBox.visible()
                    }, 100)

                    mBinding.ivCenterImage.postDelayed({
                        mBinding.ivCenterImage.visibility = GONE
                        mBinding.photoViewPreview.gone()
                        mBinding.iVVideoImage.gone()
                    }, 400)
                } else {
                    mBinding.ivCenterImage.visibility = GONE
                    mBinding.photoViewPreview.gone()
                    mBinding.iVVideoImage.gone()
                    judgeShowPageAllBtn()
                }
            } catch (e: Exception) {
            }


        }
    }


    /**
     * A tap on the centre icon plays or pauses through audio focus, other taps toggle the
     * controls, and a long press on the player goes to the delegate.
     */
    private fun onClick() {
        mBinding.ivCenterImage.setOnClickListener {
            requestAudioFocus()
        }

        mBinding.playerExo.setOnClickListener {
            toggleControllerVisibility()
        }

        mBinding.viewVideoTransferProgress.setOnClickListener {
            toggleControllerVisibility()
        }

        mBinding.iVVideoImage.setOnClickListener {
            toggleControllerVisibility()
        }

        mBinding.photoViewPreview.setOnClickListener {
            toggleControllerVisibility()
        }

        mBinding.playerExo.setOnLongClickListener {
            delegate?.itemLongClickListener()
            true
        }
    }

    /**
     * Writes the shared settings-bar flag and tells the delegate, so other pages in the preview
     * follow the same visibility.
     */
    private fun gonePageAllBtn() {
        MediaPreview.instance.setShowSettingBar(false)

        //全局控制
        delegate?.showSettingBar(false)

        mBinding.bottomBar.gone()
    }

    /**
     * The bottom bar returns only while the video is not cached, because it holds the download
     * controls.
     */
    private fun showPageAllBtn() {
        MediaPreview.instance.setShowSettingBar(true)
        delegate?.showSettingBar(true)

        if (File(videoFullCachePath).exists().not()) {
            mBinding.bottomBar.visible()
        }
    }

    /**
     * Flips the shared flag, e.g. true becomes false and hides the player buttons and bottom bar,
     * and then reports the new value to the delegate after its click callback.
     */
    private fun toggleControllerVisibility() {
        if (MediaPreview.instance.showSettingBar) {
            mBinding.playerExo.gonePageAllBtn()
            MediaPreview.instance.setShowSettingBar(false)
            mBinding.bottomBar.gone()
        } else {
            mBinding.playerExo.showPageAllBtn()
            MediaPreview.instance.setShowSettingBar(true)
            if (File(videoFullCachePath).exists().not()) {
                mBinding.bottomBar.visible()
            }
        }
        delegate?.itemClickListener()
        //全局控制
        delegate?.showSettingBar(MediaPreview.instance.showSettingBar)
    }

    /**
     * Brings this player's controller in line with the shared flag, for example after a page
     * change or a finished download.
     */
    private fun judgeShowPageAllBtn() {
        if (MediaPreview.instance.showSettingBar) {
            mBinding.playerExo.showPageAllBtn()
        } else {
            mBinding.playerExo.hideController()
        }
    }

    /**
     * Closing releases the player before calling the finish callback.
     */
    private fun initTopBarOnClick() {
        mBinding.playerExo.setVideoTopSettingListener(object : VideoTopSettingListener {
            override fun onClose() {
                releasePlayer()
                onFinishListener?.invoke()
            }

            override fun onMore() {
            }

        })
    }

    /**
     * Toggles the player between play and pause depending on its current state.
     */
    private fun dispatchPlayPause(player: Player) {
        val state = player.playbackState
        if (
            state == Player.STATE_IDLE || state == Player.STATE_ENDED || !player.playWhenReady
        ) {
            dispatchPlay(player)
        } else {
            dispatchPause(player)
        }
    }

    /** Dispatches a [Player.play] command to the player.  */
    private fun dispatchPlay(player: Player) {
        // An idle player is prepared first, and an ended one is sent back to its current item
        // before play is called.
        val state = player.playbackState
        if (state == Player.STATE_IDLE) {
            player.prepare()
        } else if (state == Player.STATE_ENDED) {
            seekTo(player, player.currentMediaItemIndex)
        }
        player.play()
    }

    /** Dispatches a [Player.seekTo] command to the player.  */
    private fun seekTo(player: Player, windowIndex: Int, positionMs: Long = C.TIME_UNSET) {
        player.seekTo(windowIndex, positionMs)
    }

    /** Dispatches a [Player.pause] command to the player.  */
    private fun dispatchPause(player: Player) {
        player.pause()
    }

    /**
     * Saves the position and play state before release, for initPlayer to restore; isClear becomes
     * true even when there was no player.
     */
    private fun releasePlayer() {
        player?.let { exoPlayer ->
            playbackPosition = exoPlayer.currentPosition
            playWhenReady = exoPlayer.playWhenReady
            exoPlayer.stop()
            exoPlayer.release()
            mBinding.playerExo.player = null
            player = null
        }
        isClear = true

    }


    /**
     * Turns a null media item into null; missing fields become empty strings or 0, and the file
     * type falls back to "mp4".
     */
    private fun IMMediaVo?.getVideoPlayVo(): VideoPlayVo? {
        if (this == null) return null
        return VideoPlayVo(
            fileCover = MediaPreview.instance.strategy?.getThumbImage(this) ?: "",
            width = this.fileVo?.width ?: 0,
            height = this.fileVo?.height ?: 0,
            duration = this.duration ?: 0L,
            fileSize = this.originFileSize ?: 0L,
            mid = this.mid,
            buckId = this.fileVo?.bucketId ?: "",
            objectId = this.fileVo?.text ?: "",
            fileType = this.fileVo?.fileType ?: "mp4"
        )
    }

    /**
     * Hides the preview image, makes the cover background transparent, and then clears the player
     * and hides videoBox.
     */
    fun onBackPressedListener() {
        mBinding.photoViewPreview.gone()
        mBinding.iVVideoImage.setBackgroundResource(R.color.transparent)
        onClear()
    }

    //显示消息已删除
    fun showMessageDelete() {
        player?.let {
            dispatchPause(it)
        }
        mIMCoverViewStub?.get()?.let {
            it.setUISetting(imCoverViewUISetting)?.showMessageDelete()
        }
        mIMCoverViewStub?.get()?.visible()
    }

    /**
     * Failed, logging-in and token-error states each pause playback; success leaves it alone.
     */
    override fun showFailed() {
        player?.let {
            dispatchPause(it)
        }
    }

    override fun showLogging(tips: String) {
        player?.let {
            dispatchPause(it)
        }
    }

    override fun showTokenError() {
        player?.let {
            dispatchPause(it)
        }
    }

    override fun showSuccess() {
    }

    /**
     * Unregisters both event callbacks; calling it again is harmless because both fields are null
     * by then.
     */
    fun release() {
        initSdkEvent?.removeCallback()
        initSdkEvent = null
        messageEvent?.removeCallback()
        messageEvent = null
    }

    /**
     * Clearing isInitPlayer after onClear means the next focus grant builds a new media source for
     * the new player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onClear(false)
        isInitPlayer = false
        release()
    }

    @Parcelize
    data class VideoPlayVo(
        val fileCover: String,
        val buckId: String,
        val objectId: String,
        val mid: String,
        val fileType: String,
        val width: Int = 0,
        val height: Int = 0,
        var duration: Long? = 0L,
        var fileSize: Long? = 0L
    ) : Parcelable {
        /**
         * Prints each field on its own line, with blank lines between them.
         */
        override fun toString(): String {
            return "VideoPlayVo(\nfileCover = '$fileCover',\n\nbuckId = '$buckId',\n\nobjectId = '$objectId', \n\nmid = '$mid',\n\n height = '$height',\n\n width = '$width',\n\n width = '$fileSize',\n\n duration = '$duration',\n\n fileType = '$fileType'\n)"
        }

    }
}
