/*
 * Tells a download view to show its in-progress downloading state.
 */
package com.im.common.oss.status.display

class DownloadingOssDisplayStatus(progress: Int?): OssDownloadDisplayStatus{
    override fun showView(viewStatus: OssDownloadViewStatus) {
        viewStatus.showDownloading()
    }
}
