/*
 * Computes SHA-1 either of a file, streamed in 8 KB chunks and paired with its detected image
 * type, or of a byte array through EncryptUtils. Both return lowercase hex.
 */
package com.im.common.utils.hash

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ImageUtils
import java.io.File
import java.security.MessageDigest
import java.util.Locale

object SHA1 {
    /**
     * 文件: first为按文件头识别的类型, second为文件内容的sha1(小写16进制); 文件不存在时都为null
     */
    fun get(filePath: String): Pair<String?, String?> {
        val file = File(filePath)
        // Directories also fail isFile, so they give two nulls just like a missing path.
        if (!file.isFile) return Pair(null, null)
        val digest = MessageDigest.getInstance("SHA-1")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at end of stream. An empty file never reaches update and yields
                // the hash of empty input.
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // ImageUtils detects the type from the file's header, not from the path's extension.
        return Pair(ImageUtils.getImageType(file).value, ConvertUtils.bytes2HexString(digest.digest()).lowercase(Locale.ROOT))
    }

    /**
     * Stays null when EncryptUtils returns null.
     */
    fun get(byteArray: ByteArray): String? = EncryptUtils.encryptSHA1ToString(byteArray)?.lowercase(Locale.ROOT)
}
