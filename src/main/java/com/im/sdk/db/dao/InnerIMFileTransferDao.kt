/*
 * Tracks file transfers in im_file_transfer, with localPath as the lookup column in every
 * statement. The progress column holds both running values and bands that queries read as progress
 * / 100. Rows enter through insertFileProgress and are moved by the progress setters. Queries read
 * them back by exact value or band: 100, the 6xx band, the 8xx band, and 404, which
 * updateFileProgressDownloadIllegal writes. The reset methods set 600, which queryWaitDownload and
 * queryWaitFiles select by band, and time orders the paged queries; parameters named objectIds or
 * objectId are matched against localPath.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.im.common.oss.db.model.result.FileTransferResult
import com.im.sdk.db.model.IMFileTransferEntity

@Dao
interface InnerIMFileTransferDao {

    @Query("delete from im_file_transfer Where localPath in (:localPaths)")
    fun delete(localPaths: List<String>?)

    /**
     * Only raises progress: with 40 stored, 55 is written and 30 is ignored. A stored 600 or 404
     * exceeds any value below it, so such updates are ignored until a reset, and a null progress
     * never matches.
     */
    @Query("update im_file_transfer set progress = :newProgress Where localPath = :localPath and :newProgress > progress")
    fun updateFileProgressDownloading(localPath: String?, newProgress: Int)

    /**
     * Unconditional. The value is read back by queryFilesByIllegal and moved to 600 by
     * updateFileProgressWaitDownload().
     */
    @Query("update im_file_transfer set progress = 404 Where localPath = :localPath")
    fun updateFileProgressDownloadIllegal(localPath: String?)

    /**
     * Unlike updateFileProgressDownloading, this overwrites even a higher stored value.
     */
    @Query("update im_file_transfer set progress = :progress Where localPath = :localPath")
    fun updateFileProgressDownloadFailed(localPath: String?, progress: Int)

    /**
     * Matches by primary key and writes only the columns FileTransferResult carries; results
     * without a row are skipped.
     */
    @Update(entity = IMFileTransferEntity::class)
    fun updateProgress(list: List<FileTransferResult>)

    /**
     * The list overload has no raise-only guard and writes the same value to every listed path.
     */
    @Query("update im_file_transfer set progress = :progress Where localPath in (:localPaths)")
    fun updateFileProgressDownloading(localPaths: List<String>?, progress: Int)

    /**
     * Resets 404 and everything at or below 0, including 0 itself. Values 1 to 99, 100 and the 8xx
     * band are left alone.
     */
    @Query("update im_file_transfer set progress = 600 where progress == 404 or progress <= 0")
    fun updateFileProgressWaitDownload()

    /**
     * Touches every row not already at 600, including completed rows at 100 and 404 rows.
     */
    @Query("update im_file_transfer set progress = 600 where progress != 600")
    fun updateFileProgressWaitDownloadByInit()

    /**
     * Stricter than updateFileProgressWaitDownload(): 0 and 404 are not reset here, and only the
     * listed paths are considered.
     */
    @Query("update im_file_transfer set progress = 600 where progress < 0 and localPath in (:objectIds)")
    fun updateFileProgressWaitDownload(objectIds: List<String>?)

    /**
     * Returns the new row id, or -1 when a row with the same key exists; that row keeps its
     * progress and time.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFileProgress(fileTransferEntity: IMFileTransferEntity): Long

    @Query("update im_file_transfer set progress = :progress Where localPath = :localPath")
    fun updateFileProgressByPath(localPath: String?, progress: Int)

    /**
     * time is the ordering column of the queryMaxTimeDownload, queryMinTimeDownload,
     * queryWaitDownload and queryWaitFiles results, so this also moves the file within them.
     */
    @Query("update im_file_transfer set progress = :progress, time = :timestamp Where localPath = :localPath")
    fun updateFileProgressAndTime(localPath: String?, progress: Int, timestamp: Long)

    /**
     * The tag lands in permissionType; queryDownloadingLargeFiles excludes rows where it is 1.
     */
    @Query("update im_file_transfer set permissionType = :tag Where localPath = :localPath")
    fun updateFileTagByPath(localPath: String?, tag: Int)

    /**
     * progress != 100 also keeps rows at 600, 404, the 8xx band and negatives. Rows whose progress
     * is null fail the test and are left out.
     */
    @Query("SELECT * from im_file_transfer where progress != 100 ORDER BY time DESC limit :count")
    fun queryMaxTimeDownload(count: Int): List<IMFileTransferEntity>?

    @Query("SELECT * from im_file_transfer where progress != 100 ORDER BY time limit :count")
    fun queryMinTimeDownload(count: Int): List<IMFileTransferEntity>?

    @Query("select progress from im_file_transfer where localPath = :localPath")
    fun queryProgressByPath(localPath: String?): Int?

    @Query("SELECT * from im_file_transfer where (progress / 100) == 6 ORDER BY time DESC limit :count")
    fun queryWaitDownload(count: Int): List<IMFileTransferEntity>?

    @Query("SELECT progress from im_file_transfer where localPath == :localPath")
    fun queryFileStatus(localPath: String?): Int?

    @Query("SELECT * from im_file_transfer where progress in (:fileStatusList)")
    fun queryFilesByFileStatus(fileStatusList: List<Int>): List<IMFileTransferEntity>?

    @Query("SELECT localPath from im_file_transfer where progress == 100 and localPath in (:objectIds)")
    fun queryFilesBySuccess(objectIds: List<String>?): List<String>?

    @Query("SELECT localPath from im_file_transfer where (progress / 100) == 8 and localPath in (:objectIds)")
    fun queryFilesByFailed(objectIds: List<String>?): List<String>?

    @Query("SELECT localPath from im_file_transfer where (progress / 100) == 6 and localPath in (:objectIds)")
    fun queryFilesByWait(objectIds: List<String>?): List<String>?

    @Query("SELECT localPath from im_file_transfer where (progress == 404)")
    fun queryFilesByIllegal(): List<String>?

    @Query("SELECT * from im_file_transfer where localPath == :localPath")
    fun queryFile(localPath: String?): IMFileTransferEntity?

    @Query("SELECT * from im_file_transfer where progress >= 0 and progress < 100")
    fun queryDownloadingFiles(): List<IMFileTransferEntity>?

    @Query("SELECT * from im_file_transfer where progress >= 0 and progress < 100 and permissionType != 1 and type == 2 and localPath in (:objectIds)")
    fun queryDownloadingLargeFiles(objectIds: List<String>): List<IMFileTransferEntity>?

    @Query("SELECT * from im_file_transfer where type == :type and (progress / 100) == 6 order by time desc limit :count")
    fun queryWaitFiles(type: Int, count: Int): List<IMFileTransferEntity>?

    @Query("SELECT * from im_file_transfer where localPath in (:objectIds)")
    fun queryFiles(objectIds: List<String>?): List<IMFileTransferEntity>?

    @Query("SELECT * from im_file_transfer where localPath in (:objectIds) and type == :type order by time asc")
    fun queryFiles(type: Int, objectIds: List<String>?): List<IMFileTransferEntity>?

    @Query("SELECT time from im_file_transfer order by time desc limit 1")
    fun queryTopFileTime(): Long?

    @Query("SELECT time from im_file_transfer order by time asc limit 1")
    fun queryBottomFileTime(): Long?

    @Query("SELECT * from im_file_transfer where (progress / 100) in (:statusList)")
    fun queryFilesByStatus(statusList: List<Int>): List<IMFileTransferEntity>?

    @Query("update im_file_transfer set time = :timestamp Where localPath == :localPath")
    fun updateFileTimeByPath(localPath: String?, timestamp: Long)

    /**
     * The objectId argument is compared with localPath.
     */
    @Query("update im_file_transfer set retryCount = :retryCount where localPath = :objectId")
    fun updateFileDownloadRetryCount(retryCount: Int, objectId: String)

    /**
     * Same bands as the download table's delete: values from -99 to 99 and the 6xx band are
     * removed, while 100, 404 and the 8xx band stay.
     */
    @Query("delete from im_file_transfer where (progress / 100) == 0 or (progress / 100) == 6")
    fun deleteWaitAndDownloading()
}
