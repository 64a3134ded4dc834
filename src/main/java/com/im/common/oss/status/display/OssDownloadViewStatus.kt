/*
 * View-side callbacks, one per download state, called by the OssDownloadDisplayStatus
 * implementations.
 */
package com.im.common.oss.status.display

interface OssDownloadViewStatus {
    fun showDefault()
    fun showDownloading()
    fun showDownloadFailed()
    fun showDownloadSuccess()
    fun showDownloadPause()
}
