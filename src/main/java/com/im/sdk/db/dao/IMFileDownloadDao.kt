package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileDownloadEntity

/**
 * =====================================================================================
 * 文件下载dao
 * =====================================================================================
 */
internal class IMFileDownloadDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * 批量插入或更新下载信息
     */
    suspend fun upsert(results: List<IMFileDownloadEntity?>?) =
        queue.en(DBQueueTask("IMFileDownloadDao_upsert", IMFileDownloadDaoUpsertClosure2(results)))

    /**
     * 根据id批量查询
     */
    suspend fun query(ids: List<String>): List<IMFileDownloadEntity> =
        queue.en(DBQueueTask("IMFileDownloadDao_query") { db ->
            db.fileDownloadDao().query(ids)
        })

    /**
     * 根据objectId批量查询
     */
    suspend fun queryByObjectIds(objectIds: List<String>): List<IMFileDownloadEntity> =
        queue.en(DBQueueTask("IMFileDownloadDao_queryByObjectIds") { db ->
            db.fileDownloadDao().queryByObjectIds(objectIds)
        })

    /**
     * 根据业务ID批量查询
     */
    suspend fun queryByBusinessIds(businessIds: List<String>): List<IMFileDownloadEntity> =
        queue.en(DBQueueTask("IMFileDownloadDao_queryByBusinessIds") { db ->
            db.fileDownloadDao().queryByBusinessIds(businessIds)
        })

    /**
     * 更新文件的下载进度
     */
    suspend fun updateFileDownloadProgress(ids: List<String?>?, progress: Int) =
        queue.en(DBQueueTask("IMFileDownloadDao_updateFileDownloadProgress") { db ->
            db.fileDownloadDao().updateFileDownloadProgress(ids, progress)
        })

    /**
     * 删除相关下载信息
     */
    suspend fun deleteByObjectIds(objectIds: List<String>) =
        queue.en(DBQueueTask("IMFileDownloadDao_deleteByObjectIds") { db ->
            db.fileDownloadDao().deleteByObjectIds(objectIds)
        })

    /**
     * 删除相关下载信息
     */
    suspend fun deleteByBusinessIds(businessIds: List<String>) =
        queue.en(DBQueueTask("IMFileDownloadDao_deleteByBusinessIds") { db ->
            db.fileDownloadDao().deleteByBusinessIds(businessIds)
        })

    /**
     * 删除等待和下载中的下载任务
     */
    suspend fun deleteWaitAndDownloading() =
        queue.en(DBQueueTask("IMFileDownloadDao_deleteWaitAndDownloading") { db ->
            db.fileDownloadDao().deleteWaitAndDownloading()
        })

    /**
     * 更新文件的下载进度
     */
    suspend fun updateProgress(list: List<IMFileDownloadEntity>) =
        queue.en(DBQueueTask("IMFileDownloadDao_updateProgress") { db ->
            db.fileDownloadDao().updateProgress(list)
        })
}
