/*
 * Models an attachment message whose content carries a file name and size on top of the inherited
 * media fields. Incoming payloads go through decode: the parent reads the shared fields first,
 * then Gson reads name and size. The custom Parceler writes name and size before the media fields,
 * and create(parcel) must read them back in that same order. The companion's create(filePath)
 * builds outgoing content from a local path or URI. It resolves a real path and fills in the name,
 * type, size, upload transfer type, object id and cache path, then copies the source into the
 * cache if no copy is there yet.
 */
package com.im.sdk.logic.content

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.im.common.oss.FileName
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.util.GetFilePathFromUri

import java.io.FileInputStream

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

@IMContentTag(type = 5)
@Parcelize
@Keep
class IMAttachmentMediaMessageContent(
    var name: String? = "",
    var size: Long? = 0
) : IMMediaMessageContent(), Parcelable {

    /**
     * The digest is the object id, or an empty string when none has been assigned.
     */
    internal override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        return this.objectId ?: ""
    }

    override fun decode(payload: String?) {
        super.decode(payload)
        // Any parse failure yields null, so name and size are then set to null rather than left
        // unchanged.
        val content = try {
            Gson().fromJson(payload, IMAttachmentMediaMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        this.name = content?.name
        this.size = content?.size
    }

    companion object : Parceler<IMAttachmentMediaMessageContent> {
        /**
         * Name and size go first through writeValue, then the media fields; changing this order
         * without changing create(parcel) breaks unparcelling.
         */
        override fun IMAttachmentMediaMessageContent.write(parcel: Parcel, flags: Int) {
            listOf(name, size).forEach { parcel.writeValue(it) }
            writeMedia(parcel)
        }

        override fun create(parcel: Parcel) = IMAttachmentMediaMessageContent(
            parcel.readValue(null) as String?, parcel.readValue(null) as Long?
        ).apply { readMedia(parcel) }

        private var fileCacheService: FileCacheServerImpl = FileCacheServerImpl.INSTANCE

        fun create(filePath: String): IMAttachmentMediaMessageContent? {
            val content = IMAttachmentMediaMessageContent(filePath)
            val tmpUri = Uri.parse(filePath)
            // The input is accepted if it is an existing plain path or a URI that maps to an
            // existing file; otherwise create returns null.
            val isFileExists = FileUtils.isFileExists(filePath) || FileUtils.isFileExists(
                UriUtils.uri2File(tmpUri)
            )

            val path = if (isFileExists) {
                if (tmpUri.isAbsolute) {
                    GetFilePathFromUri.getFileAbsolutePath(
                        IMUtils.sApp, tmpUri
                    )
                } else filePath

            } else return null
            // A null result means the URI could not be resolved to a path.
            if (path == null) return null
            val type = FileUtils.getFileExtension(path)
            val name = FileUtils.getFileName(path)
            content.apply {
                this.name = name
                this.fileType = type
                this.transferType = "transfer_type_upload"

            }
            val length = FileUtils.getFileLength(path)
            content.size = length
            val localFileName: FileName = FileName.createFileName(
                FILE_TYPE_FILE, filePath

            )
            // The object id also names the cached copy, so objectId "abc" with type "pdf" gives
            // the cache directory plus "abc.pdf".
            content.objectId = localFileName.imFileName
            val destFileName: String = localFileName.imFileName + "." + type
            val ossFileDirectory: String = fileCacheService.getFileCacheDirectory() + destFileName
            content.filePath = ossFileDirectory

            // Copy the source into the cache directory unless it is already cached
            if (!FileUtils.isFileExists(ossFileDirectory)) {

                // On every SDK level, URIs with a scheme are opened through the content resolver
                // and plain paths through a file stream.
                val tmpP= if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    if (tmpUri.isAbsolute){
                        Utils.getApp().contentResolver.openInputStream(tmpUri)
                    }else{
                        FileInputStream(FileUtils.getFileByPath(tmpUri.path))
                    }
                }else
                    if (tmpUri.isAbsolute){
                        Utils.getApp().contentResolver.openInputStream(tmpUri)

                    }else{
                        FileInputStream(FileUtils.getFileByPath(tmpUri.path))
                    }


                // The copy is written from the opened stream, which is closed afterwards.
                FileIOUtils.writeFileFromIS(ossFileDirectory, tmpP)
                tmpP?.close()
            }
            return content
        }
    }
}
