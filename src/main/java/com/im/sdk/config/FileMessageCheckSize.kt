/*
 * Chainable holder for two limits, one for file messages and one for image messages. Each is
 * stored as a raw Int and read either unscaled or multiplied by 1024 twice.
 */
package com.im.sdk.config

class FileMessageCheckSize {

    private var fileMessageMaxSize = 500
    fun setFileMessageMaxSize(size: Int): FileMessageCheckSize {
        fileMessageMaxSize = size
        return this
    }

    internal fun getFileMessageMaxSize(): Long {
        // The Long literals promote the math to Long. The default 500 gives 524288000, and no Int
        // overflow occurs. Negative values are not rejected.
        return fileMessageMaxSize * 1024L * 1024L
    }

     internal fun getFileMessageMaxSizeValue(): Int {
        return fileMessageMaxSize
    }

    private var imageMessageMaxSize = 20
    fun setImageMessageMaxSize(size: Int): FileMessageCheckSize {
        imageMessageMaxSize = size
        return this
    }

    internal fun getImageMessageMaxSize(): Long {
        // With the default 20 this gives 20 × 1024 × 1024 = 20971520.
        return imageMessageMaxSize * 1024L * 1024L
    }

     internal fun getImageMessageMaxSizeValue(): Int {
        return imageMessageMaxSize
    }

}
