/*
 * Renders one voice message as a duration-sized progress bar with a state icon, and starts a
 * download of the audio when the local file is missing. bindData must run first: it stores the
 * message, OSS handle and SDK context, and derives localPath and objectId from the attachment.
 * These fields are later read by onAttachedToWindow, the upload callback, the click handler and
 * getVoiceData. The icon moves between download, cade, play and pause states as transfer callbacks
 * and play/stopPlay calls arrive.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.OSS
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ImMessageVoiceItemViewBinding
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.mediapreview.utils.VoiceUtil
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.theme.VoiceTypeThemeEnum
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class IMMessageVoiceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private  val outColor =
        ContextCompat.getColor(context!!, R.color.text_out_message_color)
    private  val inColor =
        ContextCompat.getColor(context!!, R.color.text_in_message_color)
    private val ATTRS =  intArrayOf(16843284)
    /**
     * Inflating with this as parent attaches the layout directly under this ConstraintLayout.
     */
    internal val mBinding: ImMessageVoiceItemViewBinding =
        ImMessageVoiceItemViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set by bindData and passed on to the transfer view and to download requests.
     */
    internal var oss: OSS? = null
    /**
     * Stays null until bindData runs, which keeps onAttachedToWindow from fetching anything for an
     * unbound view.
     */
    private var imContext: IMSdk.IMSDKContext? = null

    internal var imMessageVo: IMMessageVo? = null


    /**
     * On reattach the file is checked again, so the icon reflects any download that finished while
     * the view was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imContext?.let {
            getVoiceData(imMessageVo, it)
        }
    }

    /**
     * The context must be a LifecycleOwner or the cast throws. The callback is registered against
     * that owner's lifecycle, not this view's.
     */
    private fun setupFileEvent() {
        // 使用 IMFileUploadDbManager 添加回调
        IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(context as LifecycleOwner,object : IMFileUploadEvent.FileUploadListener{
            override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
                // objectId is read when the event fires, so after a rebind only events for the new
                // attachment match.
                if (data?.objectIds?.contains(objectId) == true) {
                    (context as LifecycleOwner).lifecycleScope.launch(
                        Dispatchers.IO,
                        block = IMMessageVoiceItemViewSetupFileEventOnFileUploadUpdateClosure1x1(this@IMMessageVoiceItemView)
                    )
                }
            }
        })
    }






    /**
     * Filled from the attachment's filePath by bindData; empty when there is no attachment or
     * path.
     */
    internal var localPath = ""
    internal var objectId = ""
    /**
     * The message's attachment size is taken as milliseconds. It sets both the bar width and the
     * seconds label, then the file check picks the icon.
     */
    internal fun bindData(message: IMMessageVo, oss: OSS?, imContext: IMSdk.IMSDKContext) {
        this.oss = oss
        this.imContext = imContext
        val data = message
        imMessageVo =  message
        val voiceTime = data.imAttachment?.size ?: 0L
        val param = mBinding.seekBar.layoutParams
        param.width = VoiceUtil.calculateVoiceWidth(voiceTime) // 设置新的宽度
        param.height = param.height // 设置新的高度
        mBinding.seekBar.layoutParams = param
        var drawable = if(data.isOutMessage){
            IMThemeUtils.getInstance().getColorModel().meVoiceProgressDrawable
        }else{
            IMThemeUtils.getInstance().getColorModel().receiveVoiceProgressDrawable
        }
        if(drawable!=null){
            mBinding.seekBar.setProgressDrawableTiled(drawable)
        }
        // Restores saved playback progress so a recycled view shows the right position.
        mBinding.seekBar.progress = data.voiceProgress

        var voice_duration_text_color = if(data.isOutMessage){
            IMThemeUtils.getInstance().getColorModel().meVoiceDurationTextColor
        }else{
            IMThemeUtils.getInstance().getColorModel().receiveVoiceDurationTextColor
        }
        mBinding.messageVoiceTimeTv.setTextColor(voice_duration_text_color)


        data.imAttachment?.let {
            // Integer division truncates, e.g. size 5300 shows 5". The !! throws if an attachment
            // exists with a null size.
            val voiceLength = it.size!! / 1000
            mBinding.messageVoiceTimeTv.text =  String.format("%s\"", voiceLength)
        }


        localPath = data.imAttachment?.filePath?:""
        // Strips the cache directory from the path, e.g. cacheDir/voice/a.amr becomes
        // /voice/a.amr. A path outside that directory is used unchanged.
        objectId= localPath.replace(FileCacheServerImpl.INSTANCE.fileCacheDirectory, "")
        setupFileEvent()
        // Transfer states map to icons: failure to download, success to play, any progress to
        // cade.
        mBinding.viewMessageVoiceTransfer.addStatusListener(object :
            OnDownloadListener(){
            override fun onFailCallBack() {
                super.onFailCallBack()
                IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.download,message.isOutMessage)
            }
            override fun onSucceedCallBack() {
                super.onSucceedCallBack()
                IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.play,message.isOutMessage)



            }

            override fun onProgressCallBack(progress: Int) {
                super.onProgressCallBack(progress)
                IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.cade,message.isOutMessage)


            }
        })

        // A missing message id is passed as an empty string.
        mBinding.viewMessageVoiceTransfer.initData(imContext,oss,objectId,localPath,message.mid?:"",message.isOutMessage)


        // Each bind creates a fresh listener, so lastClickTime starts at 0 for every bound
        // message.
        mBinding.messageVoiceIconImg.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            private var debounceTime:Long = 400
            override fun onClick(v: View) {
                // 获取当前时间
                if (debounceTime == 0L) {
                    if (!FileUtils.isFileExists(localPath)) {
                        IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.cade,message.isOutMessage)
                        globalIO {
                            IMFileDownloadManager.grabDownload(
                                message.mid?:"",
                                objectId,
                                message.imAttachment?.bucketId?:"",
                                oss = oss,
                                imContext = imContext
                            )
                        }
                    }
                } else {
                    val currentTime: Long = SystemClock.elapsedRealtime()
                    // lastClickTime is updated on every tap, ignored ones included. Taps at 0, 300
                    // and 600 ms therefore handle only the first, since each gap is 300 ms against
                    // a 400 ms window.
                    if (currentTime - lastClickTime > debounceTime) {
                        // A tap only starts a download when the file is absent; with the file
                        // present this listener does nothing further.
                        if (!FileUtils.isFileExists(localPath)) {
                            IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.cade,message.isOutMessage)
                            globalIO {
                                IMFileDownloadManager.grabDownload(
                                    message.mid?:"",
                                    objectId,
                                    message.imAttachment?.bucketId?:"",
                                    oss = oss,
                                    imContext = imContext
                                )
                            }

                        }
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            }
        })




        // Runs after localPath is set because getVoiceData checks that field, not the passed
        // message.
        getVoiceData(message,imContext)

    }

    /**
     * Only switches the icon to pause; it does not start audio.
     */
    fun play(isOutMessage:Boolean){
        IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.pause,isOutMessage)

    }
    /**
     * Only switches the icon back to play.
     */
    fun stopPlay(isOutMessage:Boolean){
        IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.play,isOutMessage)

    }

    private val mutex = Mutex()
    /**
     * message may be null when called from onAttachedToWindow, and the icon call then receives a
     * null direction flag. A missing file shows cade and hands the message, this view and the
     * context to a background job.
     */
    private fun getVoiceData(message:IMMessageVo?,imContext: IMSdk.IMSDKContext) {

        if(!FileUtils.isFileExists(localPath)){
            IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.cade,message?.isOutMessage)
            globalIO(IMMessageVoiceItemViewGetVoiceDataClosure(message, this, imContext))
        }else{
            IMShowThemeUtils.getInstance().voiceTypeIcon(mBinding.messageVoiceIconImg,VoiceTypeThemeEnum.play,message?.isOutMessage)
        }
    }

}
