/*
 * Compresses an image into the shared file cache under its objectId and returns the cached path,
 * or an empty string on any failure. The mutex runs one call at a time, so checking for a cached
 * file and writing it never overlap between callers. A file already in the cache is returned
 * without recompressing, and only that path sends an IMFileDownloadEvent.
 */
package com.im.common.oss.filemanager.compress

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IMCompressThumbImage private constructor() : Compress {

    /**
     * Held for the whole body of compress, so a second call waits until the first has written or
     * given up on its output file.
     */
    private val mutex = Mutex()

    companion object {

        @JvmStatic
        val INSTANCE: IMCompressThumbImage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IMCompressThumbImage()
        }
    }

    override suspend fun compress(
        filePath: String,
        width: Int,
        height: Int,
        objectId: String,
    ): String = mutex.withLock {
        val file = File(filePath)
        if (!file.exists()) {
            return@withLock ""
        }
        // Plain concatenation with no separator, so the file lands inside the cache directory only
        // if fileCacheDirectory ends with one.
        val outputFilePath = "${FileCacheServerImpl.INSTANCE.fileCacheDirectory}${objectId}"
        if (!File(outputFilePath).isFile) {
            val dstFile = try {
                Compressor.compress(IMUtils.sApp, file) {
                    resolution(width,height)
                    size(90971L)
                }
            } catch (e: Exception) {
                // Compressor failures are swallowed and reported as an empty path instead of
                // reaching the caller.
                return@withLock ""
            }
            return@withLock try {
                val destination = File(outputFilePath)
                dstFile.copyTo(destination, true).absolutePath
            } catch (e: Exception) {
                // On a failed copy the compressor's intermediate output is removed and the caller
                // gets an empty path.
                if (dstFile.exists()) {
                    FileUtils.delete(dstFile)
                }
                ""
            }
        } else {
            // Cache hit: the existing file is reused as is, even if width and height differ from
            // the call that created it.
            IMFileDownloadEvent.send(objectId)
            return@withLock outputFilePath
        }
    }
}
