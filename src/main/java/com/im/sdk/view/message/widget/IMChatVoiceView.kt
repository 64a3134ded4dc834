/*
 * Shows one voice message as a play button, a seek bar sized by duration, a duration label, a
 * sender name and a time label. Whether the voice file is in the local cache decides every play or
 * download icon and whether a download starts. Download progress comes from OSS callbacks and from
 * database change events. The database events send the view back to the stored transfer status.
 * Playback goes through the shared IMVoiceManager, and VoicePlayEvent tells other voice views to
 * reset when this one starts. bindVoiceMessage must run first, because every other method reads
 * the paths and ids it sets.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.IMContext
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ChatImVoiceViewBinding
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.db.event.VoicePlayEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.id.IMFileDownloadId
import com.im.sdk.logic.manager.IMMessageResourceManager
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.mediapreview.utils.VoiceUtil
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.theme.VoiceTypeThemeEnum
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.VoiceMessageResourceVoIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMChatVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's children become direct children of this
     * ConstraintLayout.
     */
    internal lateinit var mBinding: ChatImVoiceViewBinding
    /**
     * Set from voice.fileVo in bindVoiceMessage. Download callbacks read it when they fire, so
     * after a rebind they filter by the newest message.
     */
    internal var objectId: String? = ""
    private var mid: String? = ""
    /**
     * Cache directory plus objectId. Whether a file exists at this path is the only "downloaded"
     * test used in this class.
     */
    internal var voicePath: String? = ""
    /**
     * Obtained through getInstance, so all voice views use one player. Comparing its playFilePath
     * with voicePath tells whether this view owns the playback.
     */
    internal lateinit var mIMVoiceManager: IMVoiceManager
    /**
     * Lets the progress callback switch to the play icon only once per bind. bindVoiceMessage and
     * the failure listener reset it to false.
     */
    internal var isDownloadSuccess = false
    private var isClickStop = false

    internal var imContext: IMSdk.IMSDKContext? = null

    private var oss: OSS? = null

    // 下载监听
    private var eventDownload: EventCenter<IMFileDownloadEvent>? = null

    // 下载监听 数据库
    private var eventDownloadDB: EventCenter<IMMessageFileDownloadEvent>? = null

    // 播放 监听
    private var eventVoicePlay: EventCenter<VoicePlayEvent>? = null

    /**
     * Kept so that onAttachedToWindow can start the download again for a file that is still
     * missing.
     */
    private var voice: VoiceMessageResourceVoIM? = null

    init {
        val mInflater = LayoutInflater.from(context)
        mBinding = ChatImVoiceViewBinding.inflate(mInflater, this, true)
        mIMVoiceManager = IMVoiceManager.getInstance(context)
    }

    /**
     * Can run several times on the same view, so each old callback is removed before a new one is
     * registered. Fields are assigned before any listener can read them.
     */
    internal fun bindVoiceMessage(
        voice: VoiceMessageResourceVoIM,
        imContext: IMSdk.IMSDKContext,
        oss: OSS?,
    ) {
        this.imContext = imContext
        this.oss = oss

        //mid
        mid = voice.mid

        //保存数据
        this.voice = voice

        //下载监听-IMFileDownloadEvent
        eventDownload?.removeCallback()
        // Stays null when oss is null. The callback ignores events whose objectIds do not contain
        // this view's objectId.
        eventDownload = oss
            ?.addDownloadProgressCallback(context as? LifecycleOwner, object : IMFileDownloadEvent.FileDownloadListener {
                override fun onFileDownloadUpdate(event: IMFileDownloadEvent.EventData?) {
                    // The file check makes a progress tick count as finished only once the cached
                    // file exists.
                    if (event?.objectIds?.contains(objectId) == true) {
                        //下载过程并且文件存在
                        if (FileUtils.isFileExists(voicePath) && !isDownloadSuccess) {
                            isDownloadSuccess = true
                            //下载完成，就显示播放
                            IMShowThemeUtils.getInstance1()
                                .voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
                        }
                    }
                }
            })

        //数据库-IMMessageFileDownloadEvent
        eventDownloadDB?.removeCallback()
        // Matches on an id built from mid and objectId, with null replaced by "". On a match it
        // reloads the stored status instead of reading the event's data.
        eventDownloadDB = IMFileDownloadDbManager.addFileDownloadCallback(context as LifecycleOwner, object : IMMessageFileDownloadEvent.IMMessageFileDownloadListener {
            override fun onIMMessageFileDownloadUpdate(event: IMMessageFileDownloadEvent.EventData?) {
                val id = IMFileDownloadId.create(mid ?: "", objectId ?: "")
                if (event?.ids?.contains(id) == true) {
                    getResourceStatus()
                }
            }
        })

        //初始化状态
        isDownloadSuccess = false

        //设置语音长度
        val voiceTime = voice.duration
        // VoiceUtil computes the width from the duration; the height is left unchanged.
        val params = mBinding.sbVoice.layoutParams
        params.width = VoiceUtil.calculateVoiceWidth(voiceTime.toLong())
        params.height = params.height
        mBinding.sbVoice.layoutParams = params

        //文件的绝对路径
        objectId = voice.fileVo?.remoteObjectId
        voicePath = FileCacheServerImpl.INSTANCE.fileCacheDirectory + objectId
        //未下载:显示下载按钮
        if (FileUtils.isFileExists(voicePath)) {
            // The cached file exists, so show play; a missing file shows the cade icon until a
            // status or failure callback changes it.
            IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
        } else {
            IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.cade)
        }

        // On a transfer failure the flag is cleared, so a later progress tick can show play again
        // once the file appears.
        mBinding.viewMessageVoiceTransfer.addStatusListener(object : OnDownloadListener() {
            override fun onFailCallBack() {
                super.onFailCallBack()
                isDownloadSuccess = false
                //下载失败，显示下载按钮
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.download)
            }
        })

        // 设置状态
        mBinding.viewMessageVoiceTransfer.initData(
            mimContext = imContext,
            mOss = oss,
            fileObjectId = voicePath?.getObjectId() ?: "",
            filePath = voicePath ?: "",
            mid = voice.mid,
            )

        // With an integer duration, dividing and then multiplying by 1000 drops the remainder, so
        // 3750 becomes 3000.
        mBinding.tvVoiceDuration.text =
            IMDateUtils.getVideoTimeString(voice.duration / 1000 * 1000)
        mBinding.tvVoiceDuration.setTextColor(IMThemeUtils.getInstance1().colorModel.groupDataVoiceTimeTextColor)
        mBinding.tvUserName.setTextColor(IMThemeUtils.getInstance1().colorModel.groupDataVoiceAttributesColor)
        mBinding.tvVoiceTime.setTextColor(IMThemeUtils.getInstance1().colorModel.groupDataVoiceAttributesColor)
        showUserName(voice.senderUid, voice.chatId)
        mBinding.tvVoiceTime.text = IMChatTime.getDetailTimeSpanString(voice.showTime)
        //进度条监听
        setSeekBarListener()
        //播放点击事件
        mBinding.ivVoicePlay.setOnClickListener(
            IMChatVoiceViewBindVoiceMessageInlinedClickDefaultClosure(
                400L, this, imContext, voice, oss
            )
        )

        //下载文件
        if (!FileUtils.isFileExists(voicePath)) {
            // Downloads start only when the file is not already cached.
            startDownload(voice, oss)
        }
    }

    /**
     * Reads the row for this message's file on the IO dispatcher. It falls back to Default when
     * imContext is null or no row exists. The status is then handled on the main thread.
     */
    private fun getResourceStatus() {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(context = Dispatchers.IO) {
            val id = IMFileDownloadId.create(mid ?: "", objectId ?: "")
            var status: Int = IMFileTransferStatus.Default.value()
            imContext?.let {
                status = IMFileDownloadDbManager.getFileDownloads(mutableListOf(id), it)
                    .getOrNull(0)?.progress ?: IMFileTransferStatus.Default.value()
            }
            withContext(Dispatchers.Main, IMChatVoiceViewGetResourceStatusClosure1x1(status, this@IMChatVoiceView))
        }
    }

    /**
     * Replaces the shared manager's single listener with this view's, so progress and icon updates
     * reach the view that last started or sought playback.
     */
    internal fun setVoicePlayCallBack() {
        mIMVoiceManager.setVoicePlayListener(object : IMVoiceManager.VoicePlayCallBack {
            override fun voiceTotalLength(time: Long, strTime: String) {}
            override fun playDoing(time: Long, progress: Int, strTime: String) {
                mBinding.sbVoice.progress = progress
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.pause)
            }

            override fun playPause() {
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
            }

            override fun playStart() {
                mBinding.sbVoice.progress = 0
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.pause)
            }

            override fun playFinish() {
                mBinding.sbVoice.progress = 0
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
            }

            override fun playError() {
                mBinding.sbVoice.progress = 0
                IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
            }
        })
    }

    /**
     * Resets only this view's seek bar and icon. It does nothing when the file is missing, so a
     * cade or download icon is not replaced with play.
     */
    private fun stopCurrentVoice() {
        if (!FileUtils.isFileExists(voicePath)) return
        mBinding.sbVoice.progress = 0
        IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
    }

    private fun setSeekBarListener() {
        mBinding.sbVoice.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Playback reacts only when the touch is released, not to each drag step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarPlay(seekBar.progress)
            }
        })
    }

    /**
     * Three cases. If this file is playing, it seeks. If another file is playing, that file is
     * stopped, other views are notified, and playback starts at the chosen position. If nothing is
     * playing, it starts at that position.
     */
    private fun seekBarPlay(progress: Int) {
        setVoicePlayCallBack()
        if (mIMVoiceManager.isPlaying && mIMVoiceManager.playFilePath == voicePath) {
            mIMVoiceManager.seekBarTouch(progress)
        } else {
            if (mIMVoiceManager.isPlaying) {
                mIMVoiceManager.stopPlay()
                // The event carries this view's path. Each view's onAttachedToWindow listener
                // skips events with its own path and resets on others.
                imContext?.nc?.post(VoicePlayEvent(VoicePlayEvent.EventData(voicePath)))
                mIMVoiceManager.seekToPlay(voicePath, progress)
            } else {
                mIMVoiceManager.seekToPlay(voicePath, progress)
            }
        }
    }

    /**
     * Null becomes -1. Any value at or below 0, or above 100, shows the download icon. For
     * example, 0 and 101 show it, while 50 leaves the icon unchanged.
     */
    private fun showVoiceDownloadView(progress: Int?) {
        if ((progress ?: -1) > 100 || (progress
                ?: -1) <= 0
        ) {
            isDownloadSuccess = false
            IMShowThemeUtils.getInstance1().voiceTypeIcon(mBinding.ivVoicePlay, VoiceTypeThemeEnum.download)
        }
    }

    private fun showUserName(uid: String?, chatId: String?) {
        imContext?.let {
            // The current user's uid comes from the context's me model; when that is not an
            // IMShareMeModel, the uid is "".
            val meUid = ((it as IMContext<*, *>).me as? IMShareMeModel)?.uid ?: ""
            if (uid == meUid) { // 是我的的uid
                // The sender is the current user, so a string resource followed by " · " is shown
                // instead of a looked-up name.
                mBinding.tvUserName.text = StringUtils.getString(R.string.string_red_packet_luck_you) + " · "
            } else {
                (context as? LifecycleOwner)?.lifecycleScope?.launch(context = Dispatchers.IO, block = IMChatVoiceViewShowUserNameClosure1x1(chatId ?: "", it, uid ?: "", this@IMChatVoiceView))
            }
        }
    }

    //开始下载
    private fun startDownload(voice: VoiceMessageResourceVoIM, oss: OSS?) {
        // No object id means there is nothing to fetch, so no coroutine is launched.
        if (objectId.isNullOrEmpty()) return
        (context as? LifecycleOwner)?.lifecycleScope?.launch(context = Dispatchers.IO, block = IMChatVoiceViewStartDownloadClosure(voice, this@IMChatVoiceView, oss))
    }

    /**
     * Uses the same empty-id guard as startDownload but launches a different IO block.
     */
    internal fun grabDownload(voice: VoiceMessageResourceVoIM, oss: OSS?) {
        if (objectId.isNullOrEmpty()) return
        (context as? LifecycleOwner)?.lifecycleScope?.launch(context = Dispatchers.IO, block = IMChatVoiceViewGrabDownloadClosure(voice, this@IMChatVoiceView, oss))
    }

    /**
     * The shared player's listener is cleared only when this view's file is the one loaded, so
     * another view's listener stays in place.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (eventDownload != null) {
            eventDownload?.removeCallback()
            eventDownload = null
        }

        if (eventVoicePlay != null) {
            eventVoicePlay?.removeCallback()
            eventVoicePlay = null
        }
        if (mIMVoiceManager.playFilePath == voicePath) {
            mIMVoiceManager.setVoicePlayListener(null)
        }
    }

    /**
     * Retries a missing download with the stored message and registers for play events while
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!FileUtils.isFileExists(voicePath)) {
            voice?.let { notNullVoice ->
                startDownload(notNullVoice, oss)
            }
        }
        eventVoicePlay = IMMessageResourceManager.getInstance()
            .addVoicePlayCallback(context as? LifecycleOwner, object : VoicePlayEvent.VoicePlayListener {
                override fun onVoicePlay(event: VoicePlayEvent.EventData?) {
                    // An event without a path cannot name another voice, so it is ignored.
                    if (event?.playPath.isNullOrEmpty()) return
                    if (event?.playPath == voicePath) return //正在播放的是本地
                    //停掉正在播放的
                    stopCurrentVoice()
                }
            })
    }
}
