/*
 * Each method reaches the file-download DAO through the user database queue of the given context,
 * and the object holds no state of its own. Query and delete methods first drop nulls from the id
 * list, then hand it to DataBaseManager.splitArray or splitArray1, whose lambda runs the DAO call
 * on each list passed to it. Insert and progress updates pass their arguments straight to the DAO.
 * The callback method registers a download listener with EventCenter, optionally bound to a
 * lifecycle owner.
 */
package com.im.sdk.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.DataBaseManager
import com.im.common.db.event.EventCenter
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.db.event.IMMessageFileDownloadEvent.IMMessageFileDownloadListener
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMFileDownloadEntity

object IMFileDownloadDbManager {
    /**
     * 插入下载任务
     * @param list List<IMFileDownloadEntity>?
     */
    internal suspend fun insert(
        list: List<IMFileDownloadEntity?>?,
        imContext: IMSDKContext,
    ) = imContext.userDbQueue.getIMDataBase().fileDownloadDao().upsert(list)

    /**
     * 获取文件下载状态
     * @param ids List<String>?
     * @return List<IMFileDownloadEntity>
     */
    internal suspend fun getFileDownloads(
        ids: List<String?>?,
        imContext: IMSDKContext?,
    ) = DataBaseManager.splitArray(ids.orEmpty().filterNotNull()) {
        // The context is nullable here. If it or any step of the chain is null, the block yields
        // an empty ArrayList instead of querying, so a missing context gives no rows rather than
        // an error.
        imContext?.userDbQueue?.getIMDataBase()?.fileDownloadDao()?.query(it) ?: ArrayList<IMFileDownloadEntity>()
    }

    /**
     * 根据objectId查询文件下载状态
     * @param objectIds List<String>?
     * @param imContext IMSDKContext
     * @return MutableList<IMFileDownloadEntity>
     */
    internal suspend fun getFileDownloadsByObjectIds(
        objectIds: List<String?>?,
        imContext: IMSDKContext,
    ) = DataBaseManager.splitArray(objectIds.orEmpty().filterNotNull()) {
        // The elvis fallback turns a null DAO result into an empty list, so the block always
        // returns a list.
        imContext.userDbQueue.getIMDataBase().fileDownloadDao().queryByObjectIds(it)
            ?: ArrayList<IMFileDownloadEntity>()
    }

    /**
     * 通过业务ID查询文件下载状态
     * @param businessIds List<String>?
     * @param imContext IMSDKContext
     * @return MutableList<IMFileDownloadEntity>
     */
    internal suspend fun getFileDownloadsByBusinessIds(
        businessIds: List<String?>?,
        imContext: IMSDKContext,
    ) = DataBaseManager.splitArray(businessIds.orEmpty().filterNotNull()) {
        // This uses the same empty-list fallback, keyed by business id instead of object id.
        imContext.userDbQueue.getIMDataBase().fileDownloadDao()
            .queryByBusinessIds(it) ?: ArrayList<IMFileDownloadEntity>()
    }

    /**
     * 更新文件下载进度
     * @param ids List<String>?
     * @param progress Int
     */
    internal suspend fun updateFileDownloadProgress(
        ids: List<String>?,
        progress: Int,
        imContext: IMSDKContext,
    ) = imContext.userDbQueue.getIMDataBase()
        .fileDownloadDao().updateFileDownloadProgress(ids, progress)

    /**
     * 更新文件下载进度
     */
    internal suspend fun updateFileDownloadProgress(
        list: List<IMFileDownloadEntity>,
        imContext: IMSDKContext,
    ) = imContext.userDbQueue.getIMDataBase()
        .fileDownloadDao().updateProgress(list)

    /**
     * 通过objectIds删除数据
     * @param objectIds List<String>?
     */
    internal suspend fun deleteFileDownloadByObjectIds(
        objectIds: List<String?>?,
        imContext: IMSDKContext,
    ) = DataBaseManager.splitArray1(objectIds.orEmpty().filterNotNull()) {
        // Deletion uses splitArray1 rather than splitArray, and the block's result is whatever the
        // DAO delete returns.
        imContext.userDbQueue.getIMDataBase().fileDownloadDao().deleteByObjectIds(it)
    }

    /**
     * 通过业务ID删除下载任务
     * @param businessIds List<String>?
     */
    internal suspend fun deleteFileDownloadByBusinessIds(
        businessIds: List<String?>?,
        imContext: IMSDKContext,
    ) = DataBaseManager.splitArray1(businessIds.orEmpty().filterNotNull()) {
        // This is the same batching as the objectId delete, keyed by business id.
        imContext.userDbQueue.getIMDataBase().fileDownloadDao().deleteByBusinessIds(it)
    }

    /**
     * When lifecycleOwner is left null, it is passed to EventCenter.handle as null. The listener
     * is wrapped in a new IMMessageFileDownloadEvent, and the value returned by observe is what
     * gets added as the callback.
     */
    fun addFileDownloadCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: IMMessageFileDownloadListener,
    ) = EventCenter.handle(lifecycleOwner).addCallback(
        IMMessageFileDownloadEvent().observe(
            callback))
}
