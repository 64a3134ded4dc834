/*
 * A suspend function object that, given a database, gets its file transfer DAO and returns
 * queryDownloadingFiles unchanged, null included.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryDownloadingFilesClosure2 : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(db: InnerIMDataBase): List<IMFileTransferEntity>? =
        db.fileTransferDao().queryDownloadingFiles()
}
