/*
 * An abstract ConstraintLayout that shows the download state of one message file and leaves the
 * drawing of each state to subclasses through the abstract Ui methods and setProgress. State
 * changes are queued and applied one at a time: startChange takes the head of the queue, and
 * endAnimationListener commits it, removes it and starts the next. Status comes from two
 * EventCenter subscriptions: a per-message record callback that re-reads status from the database,
 * and a progress callback that is kept only while downloading. initData must run first, and the
 * host context must be a LifecycleOwner, because the coroutines and both subscriptions are bound
 * to it.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.oss.status.display.OssDownloadViewStatus
import com.im.sdk.IMSdk
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.id.IMFileDownloadId
import com.im.sdk.view.listener.OnDownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IMBaseConstraintLayoutAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OssDownloadViewStatus {

    /**
     * mask is the placeholder shown while a missing file's real status is still being read.
     */
    enum class DownloadFileType {
        ready, finish, downloading, downloadStop, downloadFail, none, mask
    }

    /**
     * Set only by endAnimationListener and by initData, so during an animated change it still
     * holds the old type.
     */
    var currentType: DownloadFileType = DownloadFileType.none
    /**
     * A FIFO of pending changes whose head is the change in progress; only endAnimationListener
     * removes entries.
     */
    private val changeTypeVoList = mutableListOf<ChangeTypeVo>()
    /**
     * While true, new changes wait in the queue instead of starting.
     */
    var isAnimationIng = false
    internal var onDownloadListener: OnDownloadListener? = null
    internal var mimContext: IMSdk.IMSDKContext? = null
    var mOss: OSS? = null
    var TAG = "IMBaseConstraintLayoutAnimationView"
    var fileObjectId = ""
    var filePath = ""
    var mid = ""
    /**
     * The highest progress shown so far, so the bar never moves backwards; initData resets it to
     * 0.
     */
    var oldProgress = 0
    var isOutMessage = false
    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null
    private var fileEventCenter: EventCenter<IMMessageFileDownloadEvent>? = null
    /**
     * Resets all per-file state and empties the queue. An existing file queues an animated change
     * to finish. Otherwise mask is drawn at once, without going through the queue, and any old
     * progress subscription is dropped before status is queried and the record callback is
     * registered.
     */
    internal open fun initData(
        mimContext: IMSdk.IMSDKContext?,
        mOss: OSS?,
        fileObjectId: String,
        filePath: String,
        mid: String,
        isOutMessage: Boolean = false,
        TAG: String = "",
        grabDownloadCallBack: (() -> Unit)? = null
    ) {
        oldProgress = 0
        this.TAG = TAG
        this.mimContext = mimContext
        this.isOutMessage = isOutMessage
        this.mOss = mOss
        this.fileObjectId = fileObjectId
        this.filePath = filePath
        this.mid = mid
        isAnimationIng = false
        changeTypeVoList.clear()
        if (FileUtils.isFileExists(filePath)) {
            changeTypeHaveAnimation(DownloadFileType.finish)
        } else {
            //没下载的话先显示遮罩（不管是不是在下载）
            currentType = DownloadFileType.mask
            getDownloadFileTypeUi(currentType)
            clearEventCenter("1")
            getResourceStatus()
            addResourceStatusCallback()
        }
    }

    fun changeTypeNoAnimation(type: DownloadFileType) {
        changeTypeVoList.add(ChangeTypeVo(type, false))
        startChangeTypeUi()
    }

    fun changeTypeHaveAnimation(type: DownloadFileType) {
        changeTypeVoList.add(ChangeTypeVo(type, true))
        startChangeTypeUi()
    }

    /**
     * When the type does not change, only the UI is redrawn and no listener is told; the progress
     * subscription is restored if it was lost. A real change fires onStatusChangeCallBack and then
     * the callback for that type. Neither branch calls endAnimationListener, so the queue moves on
     * only when that is called elsewhere.
     */
    open fun startAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        isAnimationIng = true
        if (oldType.ordinal == newType.ordinal) {
            getDownloadFileTypeUi(newType)
            //下载中且进度监听已被清除时，重新添加监听
            if (newType.isDownloading() && eventCenter == null) {
                addDownloadProgressCallback()
            }
            return
        }
        onDownloadListener?.onStatusChangeCallBack()
        when (newType) {
            DownloadFileType.finish -> {
                onDownloadListener?.onSucceedCallBack()
            }

            DownloadFileType.downloadFail -> {
                onDownloadListener?.onFailCallBack()
            }

            DownloadFileType.downloading -> {
                onDownloadListener?.onStartCallback()
            }

            DownloadFileType.downloadStop -> {
                onDownloadListener?.onStopCallback()
            }

            else -> {}
        }
    }

    /**
     * Commits the head change, removes it and starts the next entry, which drains the queue one
     * change at a time.
     */
    open fun endAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        isAnimationIng = false
        currentType = newType
        changeTypeVoList.removeAt(0)
        startChangeTypeUi()
    }

    open fun clear() {
        clearEventCenter("2")
        clearFileEventCenter()
    }

    abstract fun noneUi()
    abstract fun maskUi()
    abstract fun readyUi()
    abstract fun finishUi()
    abstract fun downloadFailUi()
    abstract fun downloadingUi()
    abstract fun downloadStopUi()
    abstract fun setProgress(progress: Int)
    fun addStatusListener(onListener: OnDownloadListener?) {
        this.onDownloadListener = onListener
    }

    fun isHaveStatusListener(): Boolean {
        return onDownloadListener != null
    }

    fun removeStatusListener() {
        this.onDownloadListener = null
    }

    fun isDownloading(): Boolean {
        return currentType == DownloadFileType.downloading
    }

    /**
     * Returns false only when the stored record for fileObjectId has tag 1; with no record or no
     * mOss the tag is null and the result is true.
     */
    suspend fun getOldDownTypeIsWifi(): Boolean {
        val nativeFileDownloadModel = mOss?.imFileDownloadDbManager?.queryFile(fileObjectId)
        return nativeFileDownloadModel?.tag != 1
    }

    private fun startChangeTypeUi() {
        if (!isAnimationIng) {//如果在执行不处理，等执行完了，再执行
            startChange()
        }
    }

    /**
     * The flag is set before dispatch. A change without animation draws and commits at once, and
     * through endAnimationListener it recurses into the next entry. For example, a queue of ready
     * then downloading, both without animation, is drained in this one call.
     */
    private fun startChange() {
        changeTypeVoList.getOrNull(0)?.let { changeTypeVo ->//防止数据没有的时候一直走
            isAnimationIng = true
            if (changeTypeVo.isAnimation) {
                startAnimationListener(currentType, changeTypeVo.type)
            } else {
                getDownloadFileTypeUi(changeTypeVo.type)
                endAnimationListener(currentType, changeTypeVo.type)
            }
        }
    }

    fun DownloadFileType.isDownloading() = DownloadFileType.downloading == this

    /**
     * Replaces any earlier subscription, reads the progress once at once, and reads it again on
     * each event whose objectIds include this file.
     */
    private fun addDownloadProgressCallback() {
        if (eventCenter != null) {
            clearEventCenter("3")
        }
        getProgress()
        eventCenter = mOss?.addDownloadProgressCallback(
            context as LifecycleOwner, object : IMFileDownloadEvent.FileDownloadListener {
                override fun onFileDownloadUpdate(data: IMFileDownloadEvent.EventData?) {
                    if (data?.objectIds?.contains(fileObjectId) == true) {
                        getProgress()
                    }
                }

            })
    }

    /**
     * The progress is read on IO, then passed with this view to a block run on the main thread.
     */
    private fun getProgress() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            val progressNormalValue = mOss?.getDownloadFileProgressNormalValue(fileObjectId)
            withContext(
                Dispatchers.Main,
                IMBaseConstraintLayoutAnimationViewGetProgressClosure1x1(
                    this@IMBaseConstraintLayoutAnimationView, progressNormalValue
                )
            )
        }
    }

    /**
     * Values outside 0..100 are ignored. Inside the range the larger of the old and new values is
     * shown: with oldProgress 40, an input of 30 shows 40, while 55 shows 55 and is stored.
     */
    internal fun analysisProgress(progress: Int) {
        if (progress in 0..99) {
            if (oldProgress > progress) {
                setProgress(oldProgress)
            } else {
                oldProgress = progress
                setProgress(progress)
            }
        } else if (progress == 100) {
            if (oldProgress > progress) {
                setProgress(oldProgress)
            } else {
                oldProgress = progress
                setProgress(progress)
            }
        }
    }

    class ChangeTypeVo(val type: DownloadFileType, val isAnimation: Boolean)

    /**
     * Drops both subscriptions so that no callback reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }

    /**
     * Re-reads status and subscribes again to record changes; the progress subscription comes back
     * only when the downloading UI is drawn.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getResourceStatus()
        addResourceStatusCallback()
    }

    /**
     * Besides drawing, finish drops the progress subscription and downloading (re)creates it, so
     * these two states control that subscription.
     */
    fun getDownloadFileTypeUi(type: DownloadFileType) {
        when (type) {
            DownloadFileType.ready -> {
                readyUi()
            }

            DownloadFileType.finish -> {
                clearEventCenter("6")
                finishUi()
            }

            DownloadFileType.downloading -> {
                addDownloadProgressCallback()
                downloadingUi()
            }

            DownloadFileType.downloadStop -> {
                downloadStopUi()
            }

            DownloadFileType.none -> {
                noneUi()
            }

            DownloadFileType.downloadFail -> {
                downloadFailUi()
            }

            DownloadFileType.mask -> {
                maskUi()
            }
        }
    }

    /*
    获取资源的状态
     */
    protected fun getResourceStatus() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // An empty mid ends the query with no UI update. A file that already exists is shown
            // as success at once, without a database read.
            if (TextUtils.isEmpty(mid)) {
                return@launch
            }
            if (FileUtils.isFileExists(filePath)) {
                OssDownloadFactory.createDisplay(IMFileTransferStatus.Success.value()).showView(
                    this@IMBaseConstraintLayoutAnimationView
                )
                return@launch
            }
            val imFileDownloadId = IMFileDownloadId.create(mid, fileObjectId)
            // The status is the progress field of the first matching record; a missing record or a
            // null mimContext gives Default.
            val queryStatus =
                mimContext?.let {
                    IMFileDownloadDbManager.getFileDownloads(
                        mutableListOf(imFileDownloadId), it
                    ).getOrNull(0)?.progress ?: IMFileTransferStatus.Default.value()
                } ?: IMFileTransferStatus.Default.value()
            withContext(
                Dispatchers.Main,
                IMBaseConstraintLayoutAnimationViewGetResourceStatusClosure1x1(
                    this@IMBaseConstraintLayoutAnimationView, queryStatus
                )
            )
        }
    }

    /**
     * 只监听这个消息的下载就可以
     */
    private fun addResourceStatusCallback() {
        if (fileEventCenter != null) {
            clearFileEventCenter()
        }
        // Only this message's record is watched. The id is built again on each event, so it uses
        // the mid and fileObjectId current at that moment.
        fileEventCenter =
            IMFileDownloadDbManager.addFileDownloadCallback(context as LifecycleOwner,
                object : IMMessageFileDownloadEvent.IMMessageFileDownloadListener {
                    override fun onIMMessageFileDownloadUpdate(data: IMMessageFileDownloadEvent.EventData?) {
                        val imFileDownloadId = IMFileDownloadId.create(mid, fileObjectId)
                        if (data?.ids?.contains(imFileDownloadId) == true) {
                            getResourceStatus()
                        }
                    }
                })
    }

    /**
     * Destroys and unregisters the progress subscription, then sets it to null, which is the state
     * the null checks in addDownloadProgressCallback and startAnimationListener look for.
     */
    private fun clearEventCenter(tag: String) {
        eventCenter?.onDestroy()
        eventCenter?.removeCallback()
        eventCenter = null
    }

    private fun clearFileEventCenter() {
        fileEventCenter?.onDestroy()
        fileEventCenter?.removeCallback()
        fileEventCenter = null
    }

    /**
     * Each status method posts its work to the UI thread, because getResourceStatus may call it
     * from an IO coroutine.
     */
    override fun showDefault() {
        ThreadUtils.runOnUiThread {
            changeTypeHaveAnimation(DownloadFileType.ready)
            clearEventCenter("4")
        }
    }

    override fun showDownloading() {
        ThreadUtils.runOnUiThread {
            // The subscription is made before the change is queued, so progress events arrive
            // while the change still waits behind other queued changes.
            addDownloadProgressCallback()
            changeTypeHaveAnimation(DownloadFileType.downloading)
        }
    }

    override fun showDownloadFailed() {
        ThreadUtils.runOnUiThread {
            clearEventCenter("5")
            changeTypeHaveAnimation(DownloadFileType.downloadFail)
        }
    }

    /**
     * A success report is checked against the disk: if filePath exists it becomes finish,
     * otherwise ready, so the file can be fetched again.
     */
    override fun showDownloadSuccess() {
        ThreadUtils.runOnUiThread {
            clearEventCenter("7")
            if (FileUtils.isFileExists(filePath)) {
                changeTypeHaveAnimation(DownloadFileType.finish)
            } else {
                changeTypeHaveAnimation(DownloadFileType.ready)
            }
        }
    }

    /**
     * Progress events stop once paused; a later downloading state subscribes again.
     */
    override fun showDownloadPause() {
        ThreadUtils.runOnUiThread {
            changeTypeHaveAnimation(DownloadFileType.downloadStop)
            clearEventCenter("8")
        }
    }
}
