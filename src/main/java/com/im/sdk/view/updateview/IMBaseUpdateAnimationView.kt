/*
 * A base view that tracks the upload state of one file, identified by fileObjectId, using the
 * upload database and its upload events. Both the initial read and each matching event go through
 * getProgress. It reads the stored value on the IO dispatcher, then on the main thread turns it
 * into a state change or a progress update. State changes are queued and applied one at a time:
 * each fires a listener callback, applies the subclass UI hook and then becomes currentType. The
 * host Context must be a LifecycleOwner, because the code casts to it for coroutines and event
 * registration.
 */
package com.im.sdk.view.updateview

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.im.common.db.event.EventCenter
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.sdk.view.listener.OnUpdateStatusListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IMBaseUpdateAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * 文件唯一Id
     */
    var fileObjectId: String = ""


    var filePath: String = ""


    /**
     * 文件当前的状态
     */
    enum class UpdateFileType {
        /**
         * No order is enforced between states. Any value may follow any other, and every value
         * passes through the same queue.
         */
        none, ready, updateFinish, updateing, updateStop, updateFail
    }


    /**
     * 是否正在改变进行中
     */
    var isChangeIng = false

    /**
     * 当前的任务类型
     */
    var currentType: UpdateFileType = UpdateFileType.none

    /**
     * 监听状态的回调
     */
    internal var onUpdateStatusListener: OnUpdateStatusListener? = null


    /**
     * Rebinds the view to another file. Pending changes and the old subscription are dropped
     * before the new read and subscription start, so events for the previous id stop driving this
     * view.
     */
    fun initData(filePath: String, objectId: String) {
        fileObjectId = objectId
        this.filePath = filePath
        changeTypeVoList.clear()
        isChangeIng = false
        currentType = UpdateFileType.none
        Log.e("TAG", "IMBaseUpdateAnimationView: =========initData" )
        clearEventCenter("0")
        getProgress()
        addUpdateProgressCallback()
    }


    /**
     * 添加状态监听
     * @param onUpdateStatusListener 状态监听
     */
    fun addStatusListener(onUpdateStatusListener: OnUpdateStatusListener?) {
        this.onUpdateStatusListener = onUpdateStatusListener
    }

    fun removeStatusListener() {
        onUpdateStatusListener = null
    }

    fun isHaveStatusListener(): Boolean = this.onUpdateStatusListener != null


    /**
     * 改变当前状态
     * @param type 改变的类型
     */
    fun changeType(type: UpdateFileType) {
        // The state is appended first and the queue drained second. A call made while a change is
        // being applied, for example from a listener callback, is therefore handled after the
        // current one instead of interleaving with it.
        changeTypeVoList.add(type)
        startChangeTypeUi()
    }


    /**
     * 改变时间过程中的回调方法
     * @param oldType
     * @param newType
     */
    open fun startAnimationListener(oldType: UpdateFileType, newType: UpdateFileType) {
        // Overrides should keep setting this flag, because startChangeTypeUi checks it to avoid
        // re-entering the queue.
        isChangeIng = true
        // A repeated state skips the callbacks here, but startChange still reapplies its UI.
        if (oldType == newType) return
        when (newType) {
            UpdateFileType.updateFinish -> {
                onUpdateStatusListener?.onSucceedCallBack()
            }

            UpdateFileType.updateFail -> {
                onUpdateStatusListener?.onFailCallBack()
            }

            UpdateFileType.updateing -> {
                onUpdateStatusListener?.onStartCallback()
            }

            UpdateFileType.updateStop -> {
                onUpdateStatusListener?.onStopCallback()
            }

            else -> {}
        }
    }

    /**
     * 改变完成后进行其他操作
     */
    open fun endAnimationListener(oldType: UpdateFileType, newType: UpdateFileType) {
        // When this runs, oldType is still the previous state, since currentType is only updated
        // on the next line. Removing the head and draining again is what advances the queue, so an
        // override that skips this version leaves later changes stuck.
        isChangeIng = false
        currentType = newType
        changeTypeVoList.removeAt(0)
        startChangeTypeUi()
    }


    /**
     * A first-in, first-out list of requested states. The head stays in the list while it is
     * applied and is removed only in endAnimationListener.
     */
    private val changeTypeVoList: MutableList<UpdateFileType> = arrayListOf()

    private fun startChangeTypeUi() {
        if (!isChangeIng) {
            startChange()
        }
    }

    private fun startChange() {
        // For example, with currentType none and a queue of [updateing, updateFinish], the head
        // fires onStartCallback, shows updateingUi, becomes currentType and is removed. The
        // recursion then applies updateFinish the same way and leaves the queue empty.
        changeTypeVoList.getOrNull(0)?.run {
            isChangeIng = true
            startAnimationListener(currentType, this)
            this.ui()
            endAnimationListener(currentType, this)
        }

    }

    /**
     * Holds the current upload-event subscription, or null when there is none. Only one is kept,
     * because adding a new one clears the previous one first.
     */
    private var eventCenter: EventCenter<IMFileUploadEvent>? = null

    private fun addUpdateProgressCallback() {
        if (eventCenter != null) {
            clearEventCenter("1")
        }
        Log.e("TAG", "IMBaseUpdateAnimationView: =========addUpdateProgressCallback" )
        eventCenter = IMFileUploadDbManager.INSTANCE
            .addUploadProgressCallback(context as LifecycleOwner, object :
                IMFileUploadEvent.FileUploadListener {
                override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
                    Log.e(
                        "TAG",
                        "IMBaseUpdateAnimationView: " + "=========onFileUploadUpdate===" + data?.objectIds + "=========" + fileObjectId
                    )
                    // An event can name several files, and only events that list this view's id
                    // trigger a re-read.
                    if (data?.objectIds?.contains(fileObjectId) == true) {
                        getProgress()
                    }
                }
            })
    }

    private fun getProgress() {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // The database read runs off the main thread. The result is handled on Main because
            // changeType and updateProgress touch views.
            val value =
                IMFileUploadDbManager.INSTANCE
                    .getUploadingFileProgressValue(fileObjectId)
            Log.e("TAG", "IMBaseUpdateAnimationView: " + "=========getProgress===" + value)
            withContext(Dispatchers.Main) {
                if (value == IMFileTransferStatus.Success.value()) {
                    changeType(UpdateFileType.updateFinish)
                } else {
                    // For example, a first non-success read of 40 while currentType is none queues
                    // updateing, which is applied at once if no change is running, and then shows
                    // 40. Later reads while uploading only refresh the number.
                    if (currentType != UpdateFileType.updateing) {
                        changeType(UpdateFileType.updateing)
                        updateProgress(value)
                    } else {
                        updateProgress(value)
                    }
                }
            }
        }
    }

    /**
     * Does nothing beyond logging when there is no subscription, since both calls are
     * null-guarded.
     */
    private fun clearEventCenter(tag: String) {
        Log.e(
            "TAG",
            "IMBaseUpdateAnimationView: =========clearEventCenter================$tag"
        )
        eventCenter?.onDestroy()
        eventCenter?.removeCallback()
        eventCenter = null
    }


    /**
     * Every state except updateing drops the upload subscription, so events stop arriving once the
     * file is finished, failed, stopped, ready or none. The updateing state re-subscribes to keep
     * progress flowing.
     */
    fun UpdateFileType.ui() {
        when (this) {
            UpdateFileType.updateFinish -> {
                clearEventCenter("4")
                updateFinishUi()
            }

            UpdateFileType.updateFail -> {
                clearEventCenter("5")
                updateFailUi()
            }

            UpdateFileType.updateing -> {
                addUpdateProgressCallback()
                updateingUi()
            }

            UpdateFileType.updateStop -> {
                clearEventCenter("6")
                updateStopUi()
            }

            UpdateFileType.none -> {
                clearEventCenter("2")
                noneUi()
            }

            UpdateFileType.ready -> {
                clearEventCenter("3")
                readyUi()
            }
        }
    }

    abstract fun noneUi()
    abstract fun readyUi()
    abstract fun updateFinishUi()
    abstract fun updateFailUi()
    abstract fun updateingUi()
    abstract fun updateStopUi()
    /**
     * Called on the main thread with the value read from the database, and only for results other
     * than success.
     */
    abstract fun updateProgress(progress: Int)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearEventCenter("7")
    }

    /**
     * Attaching re-reads the progress and re-subscribes, which pairs with the unsubscribe in
     * onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getProgress()
        addUpdateProgressCallback()
    }
}
