/*
 * Compresses an image to a bounded resolution at quality 80 and caches the result under its object
 * id. A single lazily created instance holds a mutex, so concurrent calls run one at a time. A
 * file already cached for the same id is returned without compressing again. A missing source or
 * any failure yields an empty string.
 */
package com.im.common.oss.filemanager.compress

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IMCompressBigImage private constructor() : Compress {

    /**
     * Serializes calls on this instance so concurrent callers don't race on the same cache file.
     */
    private val mutex = Mutex()

    companion object {
        @JvmStatic
        val INSTANCE: IMCompressBigImage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMCompressBigImage() }
    }

    override suspend fun compress(filePath: String, width: Int, height: Int, objectId: String): String {
        return mutex.withLock {
            var compressedImageFile: File? = null
            try {
                val file = File(filePath)
                if (!file.exists()) {
                    return@withLock ""
                }
                // This is plain concatenation, so the cache directory string must end with a
                // separator for the file to land inside it.
                val newFilePath = "${FileCacheServerImpl.INSTANCE.fileCacheDirectory}${objectId}"
                // Reuse an already cached result for this object id
                if (File(newFilePath).isFile) {
                    return@withLock newFilePath
                }
                compressedImageFile = Compressor.compress(IMUtils.sApp, file) {
                    resolution(width, height)
                    quality(80)
                }
                // The copy overwrites any existing target, and its absolute path is the result.
                compressedImageFile.copyTo(File(newFilePath), true).absolutePath
            } catch (e: Exception) {
                // On failure, delete the Compressor output if one was produced, then return an
                // empty string.
                compressedImageFile?.let {
                    if (it.exists()) {
                        FileUtils.delete(it)
                    }
                }
                ""
            }
        }
    }

}
