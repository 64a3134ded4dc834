/*
 * Base for media message content, carrying the stored object's id, bucket, type and path, plus a
 * transfer direction and status that start as upload and Success. Subclasses call decode first and
 * then read their own keys, and their parcellers call writeMedia and readMedia after their own
 * fields.
 */
package com.im.sdk.logic.content

import android.os.Parcel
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
            // On malformed JSON the content is null, so all four fields below are set to null.
            null
        }
        this.objectId = content?.objectId
        this.bucketId = content?.bucketId
        this.fileType = content?.fileType
        this.filePath = content?.filePath
    }

    // @Parcelize 只写子类构造里的属性：子类的 Parceler 写完自己的属性后，用这两个接着读写这里的
    internal fun writeMedia(parcel: Parcel) = listOf(objectId, bucketId, fileType, filePath, transferType, fileStatus).forEach { parcel.writeValue(it) }

    /**
     * Must read the six values in exactly the order writeMedia writes them, because each cast
     * assumes that position.
     */
    internal fun readMedia(parcel: Parcel) {
        objectId = parcel.readValue(null) as String?
        bucketId = parcel.readValue(null) as String?
        fileType = parcel.readValue(null) as String?
        filePath = parcel.readValue(null) as String?
        transferType = parcel.readValue(null) as String?
        fileStatus = parcel.readValue(null) as Int?
    }

}
