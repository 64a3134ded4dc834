/*
 * Base for downloaders of one stored object, holding its id, a preferred bucket id and the OSS
 * facade it works through. It keeps a manual reference count, a compression quality set fluently
 * through quality, and a coroutine scope for subclasses. Stopping looks up bucket info and cancels
 * through the AWS manager when the provider is "aws", otherwise through the OSS transfer manager.
 * Success, failure and illegal outcomes are not applied directly: each is wrapped in a
 * DownChannelTask and sent to the download control queue, whose consumer runs the database
 * updates.
 */
package com.im.common.oss.api

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.OSS
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.logic.DownChannelTask
import com.im.common.oss.status.OssDownloadFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

abstract class BaseDownloader(
    val objectId: String,
    val expectBucketId: String = "",
    val oss: OSS
): Downloader {
    var mQuality = 1
    private var fileCacheService: FileCacheServerImpl = FileCacheServerImpl.INSTANCE
    protected val TAG = "BaseDownloader"
    /**
     * Starts at 1 for the creator; nothing here acts when it reaches zero, so callers read it
     * through getRefCount.
     */
    private var referenceCount = 1
    protected val scope = CoroutineScope(CoroutineName(TAG))

    override fun refIncrement() {
        referenceCount++
    }

    override fun refDecrement() {
        referenceCount--
    }

    override fun getRefCount() = referenceCount

    override suspend fun stop(objectId: String) {
        // Bucket info is fetched again on every stop, and a null result falls through to the OSS
        // cancel branch.
        val bucketInfo = getSts()
        if (bucketInfo?.provider == "aws") AwsFileTransferManager.INSTANCE.cancelDownloadAws(objectId)
        else oss.ossFileTransferManager.cancelDownloadTask(objectId)
    }

    override fun quality(compress: Int): Downloader {
        mQuality = compress
        return this
    }

    override val ossDir: String get() {
        return fileCacheService.fileCacheDirectory
    }

    override suspend fun getSts(): IMBucketInfoModel? {
        return oss.delegate.syncBucketInfo(expectBucketId)
    }

    suspend fun downloadFailed(objectId: String) {
        DownChannelTask().apply {
            task = object : DownChannelTask.Runnable {
                override suspend fun run() {
                    val fileModel = oss.delegate.queryFile(objectId)
                    // When no file record exists, progress 0, an empty bucket id and type 1 are
                    // passed to the factory.
                    OssDownloadFactory.create(fileModel?.progress?:0, oss, fileModel?.bucketId?:"", fileModel?.type?:1).failed(objectId)
                }
            }
        }.run {
            oss.mDownloadControl.queue.send(this)
        }
    }

    suspend fun downloadIllegal(objectId: String) {
        DownChannelTask().apply {
            task = object : DownChannelTask.Runnable {
                override suspend fun run() {
                    oss.imFileDownloadDbManager.updateDownloadIllegalFile(objectId)
                }
            }
        }.run {
            oss.mDownloadControl.queue.send(this)
        }
    }

    suspend fun downloadSuccess(objectId: String) {
        DownChannelTask().apply {
            task = object : DownChannelTask.Runnable {
                override suspend fun run() {
                    val fileModel = oss.delegate.queryFile(objectId)
                    OssDownloadFactory.create(fileModel?.progress?:0, oss, fileModel?.bucketId?:"", fileModel?.type?:1).success(objectId)
                }
            }
        }.run {
            oss.mDownloadControl.queue.send(this)
        }
    }

    fun getBreakpointPath(): String {
        val ext = FileUtils.getFileExtension(objectId)
        // Example: objectId "a/b.jpg" has extension "jpg", giving the cache directory plus
        // "breakpoint/a/b"; every ".jpg" in the id is removed, and with no extension the pattern
        // is a lone dot, so all dots are removed.
        var breakpointPath = fileCacheService.fileCacheDirectory + "breakpoint/" + objectId.replace(".$ext", "")
        // The path is returned whether or not the directory could be created.
        FileUtils.createOrExistsDir(breakpointPath)
        return breakpointPath
    }
}
