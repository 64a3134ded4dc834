/*
 * Identifies a file's format by reading its first 12 bytes, turning them into uppercase hex and
 * searching that text for the signatures listed in two enums. isVideo opens the file or URI and
 * passes the stream to getFileType. It then checks whether the returned name belongs to a video
 * entry. Image entries are searched before video entries, so an image signature found first
 * decides the result.
 */
package com.im.common.utils

import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

object IMFileUtils {
    suspend fun isVideo(filePath: String): Boolean {
        val uri = Uri.parse(filePath)
        // A URI is absolute when it has a scheme, and such input is read through the app's content
        // resolver. Anything else is opened as a plain file path.
        val fis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && uri.isAbsolute) {
            Utils.getApp().contentResolver.openInputStream(uri)
        } else if (uri.isAbsolute) {
            Utils.getApp().contentResolver.openInputStream(uri)
        } else {
            FileInputStream(FileUtils.getFileByPath(filePath))
        }
        // use closes the stream after reading, and it also handles a null stream. An empty type
        // matches no video entry, so the result is then false.
        val type = fis.use { getFileType(it) }
        for (videoType in IMVideoType.values()) {
            if (videoType.type == type) {
                return true
            }
        }
        return false
    }

    /**
     * Failure of any kind gives an empty string: a null stream, a read that hits end of stream, or
     * an IOException.
     */
    fun getFileType(inputStream: InputStream?): String {
        return if (inputStream == null) {
            ""
        } else try {
            val bytes = ByteArray(12)
            // A single read may return fewer than 12 bytes, and the unfilled tail stays zero in
            // the hex that is searched.
            if (inputStream.read(bytes, 0, bytes.size) == -1) "" else getFileType(bytes)
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    private fun getFileType(bytes: ByteArray): String {
        // contains finds a signature at any offset within the header text, not only at its start.
        val fileHead = ConvertUtils.bytes2HexString(bytes).uppercase(Locale.getDefault())
        // Entries are tried in declaration order, so when signatures overlap the earlier entry
        // wins.
        for (imageType in IMImageType.values()) {
            for (type in imageType.values) {
                if (fileHead.contains(type)) {
                    return imageType.type
                }
            }
        }
        for (videoType in IMVideoType.values()) {
            for (type in videoType.values) {
                if (fileHead.contains(type)) {
                    return videoType.type
                }
            }
        }
        return ""
    }


    // Hex file-header signatures per image type
    enum class IMImageType(val type: String, val values: MutableList<String>) {
        TYPE_JPG(
            "jpg",
            mutableListOf("FFD8FF")
        ),
        TYPE_JPEG(
            "jpeg",
            mutableListOf("FFD8FFE0", "FFD8FFDB")
        ),
        TYPE_PNG(
            "png",
            mutableListOf("89504E47")
        ),
        TYPE_BMP(
            "bmp",
            mutableListOf("424D")
        ),
        TYPE_WEBP(
            "webp",
            mutableListOf("52494646", "57454250")
        ),
        TYPE_GIF(
            "gif",
            mutableListOf("47494638")
        ),
        TYPE_HEIC(
            "heic",
            mutableListOf(
                "000000146674797069736F6D",
            )
        ),  //{00,00,00,14,66,74,79,70,69,73,6F,6D}
        /**
         * With an empty list this entry never matches, so its "unknown" name is never returned.
         */
        TYPE_UNKNOWN("unknown", mutableListOf());
    }

    // Hex file-header signatures per video type
    enum class IMVideoType(val type: String, val values: MutableList<String>) {
        /**
         * Matching any one listed signature is enough to select this entry.
         */
        TYPE_MP4(
            "mp4",
            mutableListOf("00000018", "6674797033677035")
        ),
        TYPE_M4V(
            "m4v",
            mutableListOf("00000020667479704D", "34412000000000")
        ),
        TYPE_MOV(
            "mov",
            mutableListOf(
                "6D646174",  //quicktime
                "6D6F6F76",  //quicktime
                "000077",  //quicktime
                "00000F" //quicktime
            )
        ),
        TYPE_AVI(
            "avi",
            mutableListOf("41564920")
        ),
        TYPE_FLV(
            "flv",
            mutableListOf("464C5601")
        ),
        /**
         * With no signatures this entry is never matched.
         */
        TYPE_UNKNOWN("unknown", mutableListOf());
    }
}
