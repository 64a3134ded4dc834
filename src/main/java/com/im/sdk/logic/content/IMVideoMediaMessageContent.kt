/*
 * Video message content that moves between processes as a Parcelable, is built from a local video
 * file for upload, and is filled from a JSON payload. Parceling goes through the companion
 * Parceler, which writes the video fields first and then hands the parcel to the inherited media
 * fields, so both halves must be read back in that order. `decode` copies the poster, duration and
 * size from a parsed copy and then lets the parent read its own fields from the same payload.
 */
package com.im.sdk.logic.content

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import androidx.annotation.Keep

import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.im.common.oss.FileName
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.filemanager.compress.IMCompressHelper
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

@Parcelize
@Keep
@IMContentTag(type = 4)
class IMVideoMediaMessageContent(
    var poster: PosterItem? = null,
    var duration: Long? = 0L,
    var size: Long? = 0L
) : IMMediaMessageContent(), Parcelable {
    companion object : Parceler<IMVideoMediaMessageContent> {
        override fun IMVideoMediaMessageContent.write(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(poster, flags)
            // `writeValue` writes a type tag before each value, so a null duration or size
            // survives the round trip as null rather than 0.
            listOf(duration, size).forEach { parcel.writeValue(it) }
            writeMedia(parcel)
        }

        /**
         * Reads poster, duration and size in the same order `write` wrote them, then `readMedia`
         * consumes the inherited fields that follow.
         */
        override fun create(parcel: Parcel) = IMVideoMediaMessageContent(
            parcel.readParcelable(PosterItem::class.java.classLoader), parcel.readValue(null) as Long?, parcel.readValue(null) as Long?
        ).apply { readMedia(parcel) }

        private var fileCacheService: FileCacheServerImpl = FileCacheServerImpl.INSTANCE

        /**
         * Returns null when no file exists at `videoFilePath`. Otherwise the content carries the
         * given duration, the file extension as `fileType`, the upload transfer type and an empty
         * PosterItem, while `size` keeps its default of 0.
         */
        suspend fun create(
            videoFilePath: String,
            duration: Long,
            width: Int,
            height: Int
        ): IMVideoMediaMessageContent? {
            Log.e("tag", "create: $width---$height")
            val imContent = IMVideoMediaMessageContent()
            if (!FileUtils.isFileExists(videoFilePath)) {
                return null
            }
            // For "/sdcard/clip.mp4" this yields "mp4", without the dot.
            val suffix = FileUtils.getFileExtension(videoFilePath)
            imContent.duration = duration
            imContent.fileType = suffix
            imContent.transferType = "transfer_type_upload"
            imContent.poster = PosterItem()
            return imContent
        }

        private suspend fun createThumbAndSave(
            width: Int,
            height: Int,
            fileName: String,
            filePath: String,
            imageFormat: String,
            imageContent: IMVideoMediaMessageContent
        ) {
            val thumbSize = ImThumbUtils.getImgThumb(width, height)
            var thumbFileName =
                FileName.createFileName(fileName).createThumbFileName(
                    thumbSize.first.toInt(), thumbSize.second.toInt()
                ) + "." + imageFormat
            var thumbImgPath: String
            try {
                thumbImgPath = IMCompressHelper.compress(
                    thumbFileName, filePath, fileCacheService.getFileCacheDirectory(), imageFormat,
                    thumbSize.first.toInt(), thumbSize.second.toInt()
                )
            } catch (e: Exception) {
                return
            }

            try {
                val file = FileUtils.getFileByPath(thumbImgPath)
                if (FileUtils.isFileExists(file)) {
                    imageContent.fileStatus =
                        IMFileTransferStatus.Success.value()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    @Keep
    @Parcelize
    data class PosterItem(
        @Expose
        var objectId: String? = "",
        @Expose
        var bucketId: String? = "",
        @Expose
        var width: Float? = 0F,
        @Expose
        var height: Float? = 0F,
        @Expose
        var fileType: String? = "",

        var posterPath: String? = ""
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Uses the inherited `objectId`, or an empty string when it is null.
     */
    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return objectId ?: ""
    }

    /**
     * A null or unparseable payload leaves `videoContent` null, so poster, duration and size all
     * become null before the parent decodes.
     */
    override fun decode(payload: String?) {
        var videoContent: IMVideoMediaMessageContent?=null
        if (payload != null) {
            videoContent =     try {
                Gson().fromJson(payload, IMVideoMediaMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }
        poster = videoContent?.poster
        // A poster without its own bucket falls back to the video's bucket
        if (poster?.bucketId.isNullOrEmpty()) {
            // When the poster is null, the safe calls make this a no-op.
            poster?.bucketId = videoContent?.bucketId
        }
        duration = videoContent?.duration
        size = videoContent?.size
        super.decode(payload)
    }

    override fun describeContents(): Int {
        return 0
    }
}
