/*
 * Keeps a concurrent map from object id to the Downloader serving it and implements the download
 * strategy callbacks on top of that map. grab evicts the grabbed id, tells that id's status object
 * it was displaced, then registers and starts a new downloader on the IO dispatcher. success,
 * failed, wait and release stop and drop entries whatever their reference count. cancel and pause
 * release one reference, so a shared downloader stops only when its last holder lets go, and then
 * update the file's status or database record.
 */
package com.im.common.oss.logic

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.factory.download.DownloadFactory
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.logic.downloader.DownloadController
import com.im.common.oss.status.OssDownloadFactory
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class FileDownloadSg(
    val downloadController: DownloadController,
    val initialCapacity: Int,
) : IDownloadStrategy {
    @Volatile
    private var mChannel: ConcurrentHashMap<String, Downloader>? = null

    // 子类和控制器按属性读取
    val channel: ConcurrentHashMap<String, Downloader>
        @JvmName("channelMap") get() = getChannel()

    // Lazily creates the map of active downloaders keyed by object id.
    fun getChannel(): ConcurrentHashMap<String, Downloader> {
        if (mChannel == null || mChannel == null) {
            mChannel = ConcurrentHashMap(initialCapacity)
        }
        return mChannel!!
    }

    /**
     * Has no dispatcher of its own; every launch here passes Dispatchers.IO explicitly.
     */
    val scope = CoroutineScope(CoroutineName("FileDownloadSg"))

    // Drops entries whose file is already in the cache directory.
    open fun isChannelAvailable(): Boolean {
        val downloadIds = getChannel().keys
        downloadIds.forEach {
            // The directory string and the id are joined with no separator added, so the cached
            // file name must equal the object id.
            val path = FileCacheServerImpl.INSTANCE.fileCacheDirectory + it
            if (FileUtils.isFileExists(path)) {
                getChannel().remove(it)
            }
        }
        // True only when no downloader remains after pruning.
        return getChannel().isEmpty()
    }

    // Releases one reference per id; downloaders without remaining references are stopped and removed.
    suspend fun removeRefChannel(objectIds: List<String>): List<String> {
        val removedObjectIds: ArrayList<String> = arrayListOf()
        val channels = getChannel()
        for (objectId in objectIds) {
            if (!channels.keys.contains(objectId)) {
                continue
            }
            val downloader = channels[objectId] ?: continue
            // Example: a downloader with two holders drops to one here and keeps running; a second
            // call drops it to zero, so it is stopped, removed and returned.
            downloader.refDecrement()
            if (downloader.getRefCount() > 0) {
                continue
            }
            downloader.stop(objectId)
            channels.remove(objectId)
            removedObjectIds.add(objectId)
        }
        return removedObjectIds
    }

    /**
     * Stops and removes each listed downloader, ignoring reference counts; only ids that had an
     * entry are returned, and removing an absent id does nothing.
     */
    suspend fun removeChannel(objectIds: List<String>): List<String> {
        val removedObjectIds: ArrayList<String> = arrayListOf()
        val channels = getChannel()
        for (objectId in objectIds) {
            if (channels.keys.contains(objectId)) {
                val downloader = channels[objectId] ?: continue
                downloader.stop(objectId)
                removedObjectIds.add(objectId)
            }
            channels.remove(objectId)
        }
        return removedObjectIds
    }

    override suspend fun grab(
        objectId: String,
        grabbedObjectId: String,
        bucketId: String,
    ) {
        val downloader =
            getChannel().getOrDefault(objectId, null)
        // An id that already has a downloader is left alone, so the grabbed id keeps running too.
        if (downloader != null) {
            return
        }
        val removedObjectId = removeChannel(listOf(grabbedObjectId))
        // The displaced id's status object is notified only if it was active; with no file record
        // it falls back to Wait progress, an empty bucket and type 2.
        if (removedObjectId.isNotEmpty()) {
            val fileModel =
                downloadController.oss.delegate.queryFile(grabbedObjectId)
            val status = OssDownloadFactory.create(
                fileModel?.progress ?: IMFileTransferStatus.Wait.value(),
                downloadController.oss,
                fileModel?.bucketId ?: "",
                fileModel?.type ?: 2,
            )
            status.channelGrabbed(grabbedObjectId)
        }
        val d = DownloadFactory.getDownloader(
            bucketId,
            objectId,
            downloadController.oss,
        )
        // The entry is stored before launching, so lookups see it at once; grab returns without
        // waiting for the download.
        getChannel()[objectId] = d
        scope.launch(Dispatchers.IO) {
            d.download()
        }
    }

    override suspend fun success(objectIds: List<String>) {
        removeChannel(objectIds)
    }

    override suspend fun failed(objectIds: List<String>) {
        removeChannel(objectIds)
    }

    override suspend fun cancel(objectIds: List<String>) {
        // Only ids whose last reference was released get their record deleted; ids with no file
        // record are skipped.
        val cancelObjectIds = removeRefChannel(objectIds)
        if (cancelObjectIds.isEmpty()) {
            return
        }
        for (cancelObjectId in cancelObjectIds) {
            val fileModel = downloadController.oss.delegate.queryFile(cancelObjectId) ?: continue
            OssDownloadFactory.create(
                fileModel.progress,
                downloadController.oss,
                fileModel.bucketId,
                fileModel.type,
            ).delete(cancelObjectId)
        }
    }

    override suspend fun wait(objectIds: List<String>) {
        removeChannel(objectIds)
    }

    override suspend fun pause(objectId: String) {
        // An id with no running downloader is still marked paused in the database.
        if (!getChannel().keys.contains(objectId)) {
            downloadController.oss.imFileDownloadDbManager.updateFilePauseDownload(
                arrayListOf(
                    objectId,
                )
            )
            return
        }
        val pauseObjectId = removeRefChannel(arrayListOf(objectId))
        // Nothing is marked paused while other holders still reference the downloader.
        if (pauseObjectId.isEmpty()) {
            return
        }
        downloadController.oss.imFileDownloadDbManager.updateFilePauseDownload(pauseObjectId)
    }

    override suspend fun release() {
        if (getChannel().isEmpty()) {
            return
        }
        // Passes a copy of the keys so removeChannel does not iterate the key view it is removing
        // from.
        removeChannel(getChannel().keys.toMutableList())
    }

    // Adds a reference to the first running downloader matching one of the ids.
    fun checkTaskExist(objectIds: List<String>): Boolean {
        // Only the first matching entry in map iteration order gains a reference; other matching
        // ids are left unchanged.
        for ((key, value) in getChannel()) {
            if (objectIds.contains(key)) {
                value.refIncrement()
                return true
            }

        }
        return false
    }

}
