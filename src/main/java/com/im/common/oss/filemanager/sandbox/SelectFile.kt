/*
 * Turns an IMFile and a type into a FileVo, or null; the shown implementations let a supplied
 * FileName override the generated one.
 */
package com.im.common.oss.filemanager.sandbox

import com.im.common.oss.FileName
import com.im.common.oss.bucket.vo.FileVo

interface SelectFile {
    suspend fun select(imFile: IMFile, fileType: String): FileVo?
    suspend fun select(imFile: IMFile, fileType: String, fileName: FileName?): FileVo?
}
