/*
 * Builds storage keys of the form type/xx/digest, where xx is the first two characters of the
 * digest, and derives thumbnail keys from them. The three factories differ only in what they
 * digest: the string from SHA1.get for a path, a byte array, or the path text itself. Only the
 * path-based factory also keeps a value in fileTypeStream.
 */
package com.im.common.oss

import com.blankj.utilcode.util.EncryptUtils
import com.im.common.utils.hash.SHA1
import java.io.File
import java.util.Locale

class FileName constructor(imFileName: String) {
    companion object {
        const val FILE_THUMB_IMAGE_SEPARATOR: String = "_"

        const val IM_CUT_TYPE = 1

        const val MOMENT_CUT_TYPE = 1

        /***
         * 根据目录类型(avatar,msg)和文件内容生成文件名
         */
        @JvmStatic
        fun createFileName(fileType: String, filePath: String): FileName {
            val nameBuffer = StringBuffer()
            // SHA1.get returns a pair here; its second element is the digest and its first is
            // copied into fileTypeStream below.
            val filePair = SHA1.get(filePath)
            val fileNameSha1 = filePair.second as String?
            val storeFileNameSha1 = if (fileNameSha1.isNullOrBlank()) {
                ""
            } else {
                // The first two characters become a shard directory: type "msg" with digest
                // "3fa9..." gives "msg/3f/3fa9...". A blank digest leaves that segment empty.
                fileNameSha1.subSequence(0, 2)
            }
            nameBuffer.append(fileType).append(File.separator)
                .append(storeFileNameSha1)
                .append(File.separator)
                .append(fileNameSha1)
            val fileName = FileName(nameBuffer.toString())
            // Only this factory sets fileTypeStream; every other instance keeps the default empty
            // string.
            fileName.fileTypeStream = filePair.first as String?
            return fileName
        }

        /***
         * 根据目录类型(avatar,msg)和字节数组生成文件名
         */
        @JvmStatic
        fun createFileName(fileType: String, byteArray: ByteArray): FileName {
            val nameBuffer = StringBuffer()
            val fileNameSha1 = SHA1.get(byteArray)
            val storeFileNameSha1 = if (fileNameSha1.isNullOrBlank()) {
                ""
            } else {
                fileNameSha1.subSequence(0, 2)
            }
            nameBuffer.append(fileType).append(File.separator)
                .append(storeFileNameSha1)
                .append(File.separator)
                .append(fileNameSha1)
            return FileName(nameBuffer.toString())
        }

        /**
         * 根据目录类型(avatar,msg)和文件名生成存储文件名
         */
        @JvmStatic
        fun createFileNameByName(fileType: String, filePath: String): FileName {
            val nameBuffer = StringBuffer()
            // Digests the path text, not the file contents, so one path always maps to one key;
            // the uppercase hex from utilcode is lowercased with ROOT to stay locale-independent.
            var fileNameSha1 = EncryptUtils.encryptSHA1ToString(filePath).lowercase(Locale.ROOT)
            val storeFileNameSha1 =
                if (fileNameSha1.isNullOrBlank()) {
                    ""
                } else {
                    fileNameSha1.subSequence(0, 2)
                }
            nameBuffer.append(fileType).append(File.separator)
                .append(storeFileNameSha1)
                .append(File.separator)
                .append(fileNameSha1)
            return FileName(nameBuffer.toString())
        }

        @JvmStatic
        fun createFileName(name: String): FileName {
            return FileName(name)
        }
    }

    var imFileName = imFileName

    var fileTypeStream: String? = ""

    /**
     * 根据图片高宽生成缩略图文件名
     *
     * @param cutType 当前未参与文件名生成, 末段固定为 MOMENT_CUT_TYPE
     */
    fun createThumbFileName(width: Int, height: Int, cutType: Int = MOMENT_CUT_TYPE): String {
        val nameBuffer = StringBuffer()
        // Each part follows an underscore: key "msg/3f/3fa9" at 200 by 100 gives
        // "msg/3f/3fa9_200_100_1".
        nameBuffer.append(imFileName)
            .append(FILE_THUMB_IMAGE_SEPARATOR).append(width)
            .append(FILE_THUMB_IMAGE_SEPARATOR).append(height)
            .append(FILE_THUMB_IMAGE_SEPARATOR).append(MOMENT_CUT_TYPE)
        return nameBuffer.toString()
    }

}
