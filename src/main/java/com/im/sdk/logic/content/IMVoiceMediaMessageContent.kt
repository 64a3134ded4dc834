/*
 * Builds, decodes and parcels a voice message's content: a duration and a byte size on top of the
 * media fields handled by the parent class. decode fills both fields from a JSON payload. The
 * Parceler writes and reads them in a fixed order before the media fields. The factory create
 * turns a file path or URI into content and copies the audio into the IM cache directory when it
 * is not already there.
 */
package com.im.sdk.logic.content

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.im.common.oss.FileName
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.util.GetFilePathFromUri
import java.io.InputStream
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

@Parcelize
@Keep
@IMContentTag(type = 3)
class IMVoiceMediaMessageContent(var duration: Int? = 0, var size: Long? = 0): IMMediaMessageContent(), Parcelable {

    /**
     * The digest is just the object id, or an empty string when it is null.
     */
    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String = objectId ?: ""

    override fun decode(payload: String?) {
        super.decode(payload)
        val json = JsonParser.parseString(payload).asJsonObject
        // A missing key falls back to 0, so a payload of {"duration":5} gives duration 5 and size
        // 0.
        duration = if(json.has("duration")){
            json["duration"].asInt
        }else{
            0
        }
        size = if(json.has("size")){
            json["size"].asLong
        }else{
            0
        }

    }

    companion object : Parceler<IMVoiceMediaMessageContent> {
        override fun IMVoiceMediaMessageContent.write(parcel: Parcel, flags: Int) {
            // The order must match create below: duration, then size, then the media fields.
            listOf(duration, size).forEach { parcel.writeValue(it) }
            writeMedia(parcel)
        }

        override fun create(parcel: Parcel) = IMVoiceMediaMessageContent(
            parcel.readValue(null) as Int?, parcel.readValue(null) as Long?
        ).apply { readMedia(parcel) }

        private var fileCacheService: FileCacheServerImpl = FileCacheServerImpl.INSTANCE

        fun create(
            filePath: String,
            duration: Int,
            size: Long
        ): IMVoiceMediaMessageContent? {
            val content = IMVoiceMediaMessageContent()

            //如果传递过来的是uri而非路径,那么就需要对其进行处理,然后转换成文件路径使用
            val uri = Uri.parse(filePath)
            // An absolute URI, one with a scheme, is resolved to a file path, and a plain path is
            // used as given.
            val path: String? = if (uri.isAbsolute) {
                GetFilePathFromUri.getFileAbsolutePath(IMUtils.sApp, uri)
            } else {
                filePath
            }
            // Returns null when the path cannot be resolved or no file exists there.
            if (path.isNullOrEmpty()) {
                return null
            }
            val fileExists = FileUtils.isFileExists(path)
            if (!fileExists) {
                return null
            }

            val format = FileUtils.getFileExtension(path)
            content.apply {
                fileType = format
                this.size = size
                this.duration = duration
                transferType = "transfer_type_upload"
                val fileName = FileName.createFileName(FILE_TYPE_AUDIO, path)
                objectId = fileName.imFileName
                val fullName = fileName.imFileName + '.' + format
                //存储在im本地的文件路径
                val fileCachePath = fileCacheService.getFileCacheDirectory()
                // The cache path and the file name are joined by plain concatenation, with no
                // separator added.
                val newPath = fileCachePath + fullName
                this.filePath = newPath
                // The copy is skipped when a file with this name is already cached.
                if(!FileUtils.isFileExists(newPath)){
                    //需要复制一次文件到IM库中
                    val inputStream:InputStream? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && uri.isAbsolute){
                        Utils.getApp().contentResolver.openInputStream(uri)
                    }else{
                        if(uri.isAbsolute){
                            Utils.getApp().contentResolver.openInputStream(uri);
                        }else{
                            FileUtils.getFileByPath(uri.path).inputStream();
                        }
                    }
                    FileIOUtils.writeFileFromIS(newPath,inputStream)
                    inputStream?.close();
                }
            }

            return content
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
