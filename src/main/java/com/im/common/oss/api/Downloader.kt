/*
 * Declares a downloader that fetches bucket credentials, sets compression through a chainable
 * quality call, starts or stops downloads, and counts references.
 */
package com.im.common.oss.api

import com.im.common.oss.db.model.IMBucketInfoModel

interface Downloader {
    suspend fun getSts(): IMBucketInfoModel?

    val ossDir: String

    fun quality(compress: Int): Downloader

    suspend fun download()

    suspend fun stop(objectId: String)

    fun refIncrement()

    fun refDecrement()

    fun getRefCount(): Int
}
