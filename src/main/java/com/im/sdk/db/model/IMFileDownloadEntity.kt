/*
 * Records a download's progress in im_file_download, with objectId indexed for fast lookup by
 * object.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.im.common.oss.constant.IMFileTransferStatus

@Entity(tableName = "im_file_download", indices = [Index("objectId")])
class IMFileDownloadEntity {

    @PrimaryKey
    var id: String = ""//ObjectId
    var businessId: String = ""
    var objectId: String = ""
    /**
     * Starts at the Default transfer status value until a download updates it.
     */
    var progress: Int = IMFileTransferStatus.Default.value()

}
