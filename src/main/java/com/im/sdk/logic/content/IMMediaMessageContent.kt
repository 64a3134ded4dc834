/*
 * Shared media message content that holds the stored object's id, bucket, file type and local
 * path. It also holds a transfer direction and a status, both marked transient. The image content
 * calls this decode first and then adds its own fields.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.sdk.IMSdk
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
open class IMMediaMessageContent(
    var objectId: String? = null,
    var bucketId: String? = "",
    var fileType: String? = "",
    var filePath: String? = "",
    @Transient
    var transferType: String? = "transfer_type_upload",

    @Transient
    var fileStatus: Int? = IMFileTransferStatus.Success.value()
) : IMMessageContent(), Parcelable {
    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return this.objectId ?: ""
    }

    override fun decode(payload: String?) {
        val content: IMMediaMessageContent? = try {
            Gson().fromJson(payload, IMMediaMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // When parsing fails, content is null, so all four persisted fields are set to null.
        this.objectId = content?.objectId
        this.bucketId = content?.bucketId
        this.fileType = content?.fileType
        this.filePath = content?.filePath
    }

}
