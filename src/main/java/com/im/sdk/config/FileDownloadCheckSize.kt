/*
 * Chainable holder for a download size limit, stored as a raw number and also returned scaled.
 */
package com.im.sdk.config

class FileDownloadCheckSize {

    private var fileSize: Long = 100L
    fun setFileSize(size: Long): FileDownloadCheckSize {
        fileSize = size
        return this
    }

    internal fun getFileSize(): Long {
        // Scales the stored value by 1024, so the default 100 gives 102400. The Long operand keeps
        // the product from overflowing Int.
        return fileSize * 1024L
    }

    internal fun getFileSizeValue(): Long {
        return fileSize
    }

}
