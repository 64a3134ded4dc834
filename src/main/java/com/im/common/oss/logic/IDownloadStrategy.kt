/*
 * Declares the suspending operations of a download strategy: advancing the queue, reporting
 * outcomes for batches of object IDs, pausing one object and releasing.
 */
package com.im.common.oss.logic

interface IDownloadStrategy {
    suspend fun next()
    suspend fun grab(objectId: String, grabbedObjectId: String, bucketId: String)
    suspend fun success(objectIds: List<String>)
    suspend fun cancel(objectIds: List<String>)
    suspend fun failed(objectIds: List<String>)
    suspend fun wait(objectIds: List<String>)
    suspend fun pause(objectId: String)
    suspend fun release()
}
