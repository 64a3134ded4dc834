/*
 * Resolves one app-wide directory for cached media and looks up, tests and writes files by name
 * inside it. The directory is built on first use and memoized in mOssPath, unless setOssPath
 * stored a value earlier. Every lookup appends the given name directly to the directory string, so
 * names are relative and the directory must end with a separator. A legacy variant builds the
 * older location for compatibility.
 */
package com.im.common.oss.filemanager

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import com.im.common.oss.FileName
import java.io.File

class FileCacheServerImpl private constructor() : FileCacheService {

    companion object {
        /**
         * Computed once, when the companion object is first initialized.
         */
        val LOG_DIR = File("${PathUtils.getExternalAppCachePath()}/IMSDK_Log/log").absoluteFile

        @JvmStatic
        val INSTANCE: FileCacheServerImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FileCacheServerImpl()
        }
    }

    private var mOssPath: String = ""

    // 调用方按属性读取缓存目录
    val fileCacheDirectory: String
        @JvmName("fileCacheDirectory") get() = getFileCacheDirectory()

    fun setOssPath(ossPath: String) {
        mOssPath = ossPath
    }

    override fun getFileCacheDirectory(): String {
        // An empty string counts as unset, so setOssPath("") makes the next call rebuild the
        // default path.
        if (!mOssPath.isNullOrEmpty()) {
            return mOssPath
        }
        var root = PathUtils.getInternalAppCachePath()
        // Every "/cache" segment is removed: "/data/user/0/pkg/cache" becomes "/data/user/0/pkg",
        // which gives "/data/user/0/pkg/media/oss/".
        root = root.replace("${File.separator}cache", "")
        mOssPath = StringBuffer(root)
            .append(File.separator)
            .append("media")
            .append(File.separator)
            .append("oss")
            .append(File.separator).toString()
        return mOssPath
    }

    private var rootPathOld: String = ""
    fun getFileCacheDirectoryOld(): String {
        //兼容老版本
        if (rootPathOld.isNullOrEmpty().not()) {
            return rootPathOld
        }
        val root = PathUtils.getInternalAppCachePath()
        // Unlike the current layout, this keeps the cache segment, for example
        // "/data/user/0/pkg/cache/media/oss/".
        rootPathOld = StringBuffer(root)
            .append(File.separator)
            .append("media")
            .append(File.separator)
            .append("oss")
            .append(File.separator).toString()
        return rootPathOld
    }

    override fun getFileByName(fileName: String): File? {

        // Returns null rather than a File handle when nothing exists at the joined path.
        File(getFileCacheDirectory() + fileName).let {
            return if (it.exists())
                it
            else
                null
        }

    }

    /**
     * 判断是否存在该文件
     */
    override fun isFileExist(fileName: FileName): Boolean {
        val filePath = File(getFileCacheDirectory() + fileName.imFileName)
        return filePath.exists()
    }

    override fun isFileExist(fileName: String): Boolean {
        val filePath = File(getFileCacheDirectory() + fileName)
        return filePath.exists()
    }

    /**
     * 保存文件到本地
     */
    override fun saveFile(byteArray: ByteArray, fileName: String) {
        val filePath = getFileCacheDirectory() + fileName
        FileIOUtils.writeFileFromBytesByStream(filePath, byteArray)
    }

    override fun saveFile(filePath: String, fileName: String) {
    }
}
