/*
 * Suspending contract: compress the image at a path, returning the result's path.
 */
package com.im.common.oss.filemanager.compress

interface Compress {

    suspend fun compress(
        filePath: String,
        width: Int,
        height: Int, objectId: String = ""
    ): String
}
