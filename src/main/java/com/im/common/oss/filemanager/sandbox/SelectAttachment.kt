/*
 * Builds a FileVo for an attachment without copying the file. A name is taken or generated, and
 * the extension of the path is attached to it. The result is then recorded with the download
 * manager.
 */
package com.im.common.oss.filemanager.sandbox

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl

class SelectAttachment(val oss: OSS) : SelectFile {

    val fileCacheService = FileCacheServerImpl.INSTANCE

    override suspend fun select(imFile: IMFile, fileType: String): FileVo? {
        return select(imFile, fileType, null)
    }

    override suspend fun select(imFile: IMFile, fileType: String, fileName: FileName?): FileVo? {
        // A name passed in by the caller wins over one generated from the path.
        val name =  fileName ?: FileName.createFileName(fileType, imFile.path)
        // If no name can be generated, the method stops with null and records nothing.
        val currentFileName = name ?: return null
        val fileFormat = FileUtils.getFileExtension(imFile.path)
        val mFullName = currentFileName.imFileName + "." + fileFormat
        val mFileBase = currentFileName.imFileName
        // Attachments get zero width and height; for example, "/x/report.pdf" gives the format
        // "pdf".
        var fileVo = FileVo("",fileFormat, 0,mFileBase, 0)
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }
}
