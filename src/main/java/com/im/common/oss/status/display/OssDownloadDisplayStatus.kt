/*
 * Strategy for one download state: each implementation calls exactly one OssDownloadViewStatus
 * method.
 */
package com.im.common.oss.status.display

interface OssDownloadDisplayStatus {
    fun showView(viewStatus: OssDownloadViewStatus)
}
