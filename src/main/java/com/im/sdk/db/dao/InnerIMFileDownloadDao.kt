/*
 * Stores and queries per-item download records in im_file_download, looked up by id, objectId or
 * businessId. Whole entities are upserted or updated by key, the progress column can also be set
 * in bulk by id, and deleteWaitAndDownloading clears rows by the hundreds band of that column.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

import com.im.sdk.db.model.IMFileDownloadEntity

@Dao
interface InnerIMFileDownloadDao {

    @Upsert(entity = IMFileDownloadEntity::class)
    fun upsert(results: List<IMFileDownloadEntity>)

    @Query("select * from im_file_download where id in (:ids)")
    fun query(ids: List<String>): List<IMFileDownloadEntity>

    @Query("select * from im_file_download where objectId in (:objectIds)")
    fun queryByObjectIds(objectIds: List<String>): List<IMFileDownloadEntity>

    @Query("select * from im_file_download where businessId in (:businessIds)")
    fun queryByBusinessIds(businessIds: List<String>): List<IMFileDownloadEntity>

    @Query("update im_file_download set progress = :progress where id in (:ids)")
    fun updateFileDownloadProgress(ids: List<String?>?, progress: Int)

    @Query("delete from im_file_download where objectId in (:objectIds)")
    fun deleteByObjectIds(objectIds: List<String>)

    @Query("delete from im_file_download where businessId in (:businessIds)")
    fun deleteByBusinessIds(businessIds: List<String>)

    /**
     * progress / 100 is integer division that truncates toward zero. So 45 and -30 give 0 and are
     * deleted, 650 gives 6 and is deleted, and 100 and 404 give 1 and 4 and stay.
     */
    @Query("delete from im_file_download where  (progress / 100) == 0 or (progress / 100) == 6")
    fun deleteWaitAndDownloading()

    @Update(entity = IMFileDownloadEntity::class)
    fun updateProgress(list: List<IMFileDownloadEntity>)
}
