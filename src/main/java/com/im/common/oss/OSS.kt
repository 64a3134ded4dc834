/*
 * Manages object-storage file transfers: it sets the cache path, then builds the download database
 * manager, transfer manager, download and upload controllers and a network observer, and starts
 * the download queue on IO. A download request reads any stored record through the delegate and
 * builds a status object from its progress. It returns at once if the cached file already exists;
 * otherwise it advances the status and asks the download controller to run. An upload creates a
 * record in the upload database singleton, registers a progress callback and starts the upload
 * controller. The last known Wi-Fi state is kept in a volatile flag, and the network callbacks act
 * only when it changes.
 */
package com.im.common.oss

import android.net.Network
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.im.common.db.event.EventCenter
import com.im.common.net.listener.impl.IMConnectionListenerImpl
import com.im.common.oss.base.CompletedCallBack
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.OSSDelegate
import com.im.common.oss.db.dao.IMFileDownloadDbManager
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.filemanager.OssFileTransferManager
import com.im.common.oss.logic.downloader.DownloadController
import com.im.common.oss.logic.uploader.UploadController
import com.im.common.oss.status.DownloadingOssStatus
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.oss.status.OssDownloadStatus
import com.im.common.utils.IMNetWorkStatusObserver
import com.im.common.utils.IMUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ossPath defaults to an empty string and is handed to the cache server before any other member is
 * built; delegate supplies stored file records and bucket data.
 */
class OSS(val ossPath: String = "", val delegate: OSSDelegate) {
    var imFileDownloadDbManager: IMFileDownloadDbManager
    internal var ossFileTransferManager: OssFileTransferManager
    var mDownloadControl: DownloadController
    private var mUploadController: UploadController
    /**
     * Written from the network listener callbacks and compared there, so each callback reacts only
     * to a real Wi-Fi transition, not to every event.
     */
    @Volatile
    private var isWifiAvailable = NetworkUtils.isWifiConnected()
    val networkObserver: IMNetWorkStatusObserver
    private val scope: CoroutineScope = CoroutineScope(CoroutineName("OSS"))

    /**
     * The order matters: the cache path is set first, and the listener is registered only after
     * the observer exists.
     */
    init {
        FileCacheServerImpl.INSTANCE.setOssPath(ossPath)
        imFileDownloadDbManager = IMFileDownloadDbManager(this)
        ossFileTransferManager = OssFileTransferManager(this)
        mDownloadControl = DownloadController(this)
        mUploadController = UploadController(this)
        networkObserver = IMNetWorkStatusObserver(IMUtils.sApp)
        setNetListener()
        // Launched on IO so the constructor returns without waiting; startApp completes before the
        // first download pass.
        scope.launch(Dispatchers.IO) {
            mDownloadControl.startApp()
            mDownloadControl.download()
        }
    }

    fun setNetListener() {
        networkObserver.addConnectionListener(null, object : IMConnectionListenerImpl() {
            override fun networkChanged() {
                super.networkChanged()
                val isWifiConnected = NetworkUtils.isWifiConnected()
                // A change that leaves Wi-Fi state the same, for example one mobile network
                // replaced by another, is ignored.
                if (isWifiAvailable == isWifiConnected) {
                    return
                }
                isWifiAvailable = isWifiConnected

                // Losing Wi-Fi launches an extra job before the one launched for every transition.
                if (!isWifiConnected) {
                    scope.launch(Dispatchers.IO, block = OSSSetNetListenerNetworkChangedClosure1x1(this@OSS))
                }
                scope.launch(Dispatchers.IO, block = OSSSetNetListenerNetworkChangedClosure1x2(this@OSS))
            }

            override fun networkOnLost(network: Network) {
                super.networkOnLost(network)
                val isWifiConnected = NetworkUtils.isWifiConnected()
                if (isWifiAvailable == isWifiConnected) {
                    return
                }
                isWifiAvailable = isWifiConnected
                // Only a loss that leaves the device off Wi-Fi launches work; a loss while Wi-Fi
                // is still connected just updates the flag.
                if (isWifiConnected) {
                    return
                }
                scope.launch(Dispatchers.IO, block = OSSSetNetListenerNetworkOnLostClosure1x1(this@OSS))
            }
        })
    }

    /**
     * 下载文件，获取文件下载进度
     */
    suspend fun download(
        objectId: String,
        bucketId: String?,
        type: Int = 0
    ): Int? {
        // objectId is appended directly to the directory string, with no separator added.
        val localFilePath = FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + objectId

        val entity = delegate.queryFile(objectId)
        // With no stored record the status starts from Wait; a null bucketId becomes "".
        val ossDownloadStatus: OssDownloadStatus = OssDownloadFactory.create(
            entity?.progress ?: IMFileTransferStatus.Wait.value(), this, bucketId ?: "", type
        )
        // An existing local file is reported as a success without touching the controller.
        if (FileUtils.isFileExists(localFilePath)) {
            ossDownloadStatus.success(objectId)
            return ossDownloadStatus.getDownloadProgress()
        }
        val newStatus = ossDownloadStatus.startDownload(objectId)
        // The task check runs only for a stored record whose status object is the downloading
        // kind. It tests the original status, not newStatus.
        if (entity != null && ossDownloadStatus is DownloadingOssStatus) {
            mDownloadControl.checkTaskExist(objectId)
        }
        // Called on every non-cached request, so queued work resumes even when no check was made.
        mDownloadControl.download()
        return newStatus.getDownloadProgress()
    }

    /**
     * 抢占下载文件，获取文件下载进度
     */
    suspend fun grabDownload(
        objectId: String,
        bucketId: String?,
        type: Int = 0
    ): Int? {
        val localFilePath = FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + objectId

        val entity = delegate.queryFile(objectId)
        val mBucketId = bucketId ?: ""
        val ossDownloadStatus: OssDownloadStatus = OssDownloadFactory.create(
            entity?.progress ?: IMFileTransferStatus.Wait.value(), this, mBucketId, type
        )
        if (FileUtils.isFileExists(localFilePath)) {
            ossDownloadStatus.success(objectId)
            return ossDownloadStatus.getDownloadProgress()
        }
        // The status moves to the grab state first; the controller is asked to grab only when no
        // task for this objectId is already running.
        val newStatus = ossDownloadStatus.grabDownload(objectId)
        val isRun = mDownloadControl.checkTaskExist(objectId)
        if (!isRun) {
            mDownloadControl.grab(objectId, mBucketId, type)
        }
        return newStatus.getDownloadProgress()
    }

    /**
     * 取消下载
     */
    suspend fun cancelDownload(objectIds: List<String>) {
        mDownloadControl.cancel(objectIds)
    }

    /**
     * 暂停文件下载
     */
    suspend fun pauseDownload(objectId: String) {
        mDownloadControl.pause(objectId)
    }

    /**
     * 释放资源
     */
    suspend fun release() {
        mDownloadControl.close()
    }

    /**
     * 检查并继续下载任务
     */
    suspend fun checkTask() {
        mDownloadControl.download()
    }

    /**
     * 上传文件
     */
    suspend fun startUpload(objectId: String, bucketId: String = "", callBack: CompletedCallBack<String>) {
        // An upload whose record already shows Success is not repeated. The event is resent, and
        // the record is read again so the callback gets its stored bucketId.
        val entity = IMFileUploadDbManager.INSTANCE.get(objectId)
        if (entity?.progress == IMFileTransferStatus.Success.value()) {
            IMFileUploadEvent.send(objectId)
            val newEntity = IMFileUploadDbManager.INSTANCE.get(objectId)
            callBack.onSuccess(newEntity?.bucketId)
            return
        }
        IMFileUploadDbManager.INSTANCE.create(objectId, bucketId)
        // The holder is created before registration so the callback closure can reach the
        // EventCenter, which is filled in once addUploadProgressCallback returns.
        val eventCenter = AtomicReference<EventCenter<IMFileUploadEvent>?>()
        eventCenter.set(
            IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(
                callback = OSSStartUploadClosure2(objectId, callBack, eventCenter)
            )
        )
        // Started only after the record and the callback exist, so progress events for this
        // objectId have a listener.
        mUploadController.upload()
    }

    suspend fun getBucketId(): String? {
        return delegate.syncBucketId()
    }

    suspend fun syncUploadBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return delegate.syncBucketInfo(bucketId)
    }

    suspend fun initRetryDownloadFiles() {
    }

    suspend fun retryDownloadFiles() {
    }

    /**
     * 添加文件上传进度回调
     */
    fun addUploadProgressCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: IMFileUploadEvent.FileUploadListener
    ): EventCenter<IMFileUploadEvent> {
        return IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(lifecycleOwner, callback)
    }

    fun addDownloadProgressCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: IMFileDownloadEvent.FileDownloadListener
    ): EventCenter<IMFileDownloadEvent> {
        return imFileDownloadDbManager.addDownloadProgressCallback(lifecycleOwner, callback)
    }

    /**
     * 获取文件下载进度
     */
    suspend fun getDownloadFileProgressByEventValue(objectId: String?): Int {
        return imFileDownloadDbManager.getDownloadFileProgressByEventValue(objectId)
    }

    /**
     * A callback variant of the suspend overload: it reads on IO and delivers the value on Main.
     * Each call uses a new scope rather than the class scope.
     */
    fun getDownloadFileProgressByEventValue(
        objectId: String?, callBack: (value: Int) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val value = imFileDownloadDbManager.getDownloadFileProgressByEventValue(objectId)
            withContext(Dispatchers.Main, OSSGetDownloadFileProgressByEventValueClosure2x1(callBack, value))
        }
    }

    /**
     * 获取文件下载进度
     */
    suspend fun getDownloadFileProgressNormalValue(objectId: String?): Int? {
        return imFileDownloadDbManager.getDownloadFileProgressNormalValue(objectId)
    }
}
