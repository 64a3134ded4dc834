/*
 * Contract for a file cache rooted at one directory, where files are located, tested and stored by
 * names relative to it.
 */
package com.im.common.oss.filemanager

import com.im.common.oss.FileName
import java.io.File

interface FileCacheService {
    fun getFileCacheDirectory(): String

    fun getFileByName(fileName: String): File?

    fun isFileExist(fileName: FileName): Boolean

    fun isFileExist(fileName: String): Boolean

    fun saveFile(byteArray: ByteArray, fileName: String)

    fun saveFile(filePath: String, fileName: String)
}
