/*
 * Holds an image message's origin flag, width, height and byte size on top of the shared media
 * fields, tagged as content type 2. The companion's Parceler writes the four image values and then
 * the media fields, and create(Parcel) reads them back in the same order before readMedia fills
 * the base. The suspend create builds new upload content from a local file, and decode fills an
 * instance from a JSON payload.
 */
package com.im.sdk.logic.content

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonParser
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

@Keep
@Parcelize
@IMContentTag(type = 2)
class IMImageMediaMessageContent(
    var isOrigin: Int? = 0,
    var width: Int? = 0,
    var height: Int? = 0,
    var size: Long? = 0
) : IMMediaMessageContent(), Parcelable {
    companion object : Parceler<IMImageMediaMessageContent> {
        override fun IMImageMediaMessageContent.write(parcel: Parcel, flags: Int) {
            // writeValue keeps nulls, so a null width or size survives the round trip; this order
            // must match the reads in create(Parcel).
            listOf(isOrigin, width, height, size).forEach { parcel.writeValue(it) }
            writeMedia(parcel)
        }

        override fun create(parcel: Parcel) = IMImageMediaMessageContent(
            parcel.readValue(null) as Int?, parcel.readValue(null) as Int?, parcel.readValue(null) as Int?, parcel.readValue(null) as Long?
        ).apply { readMedia(parcel) }

        private var fileCacheService: FileCacheServerImpl = FileCacheServerImpl.INSTANCE

        suspend fun create(
            originalFilePath: String,
            width: Int,
            height: Int,
            isOrigin: Int?,
            size: Long?
        ): IMImageMediaMessageContent? {
            val content = IMImageMediaMessageContent()
            // A missing file gives null before any field is set, so callers must handle having no
            // content.
            if (!FileUtils.isFileExists(originalFilePath)) return null
            val formatName = FileUtils.getFileExtension(originalFilePath)
            content.apply {
                this.width = width
                this.height = height
                // fileType is the path's extension without the dot, for example jpg for a path
                // ending in photo.jpg.
                this.fileType = formatName
                this.isOrigin = isOrigin
                this.size = size
                transferType = "transfer_type_upload"
            }
            return content
        }
    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return this.objectId ?: ""
    }

    override fun decode(payload: String?) {
        super.decode(payload)
        // The payload is parsed again for the image keys, and an absent key becomes 0, so
        // {"width":640} gives width 640 with height, size and isOrigin all 0.
        val jsonObject = JsonParser.parseString(payload).asJsonObject
        this.isOrigin = if (jsonObject.has("isOrigin")) jsonObject.get("isOrigin").asInt else 0
        this.width = if (jsonObject.has("width")) jsonObject.get("width").asInt else 0
        this.height = if (jsonObject.has("height")) jsonObject.get("height").asInt else 0
        this.size = if (jsonObject.has("size")) jsonObject.get("size").asLong else 0
    }

    override fun describeContents(): Int {
        return 0
    }
}
