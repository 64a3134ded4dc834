/*
 * Tells a download view to show its failed-download state via showView.
 */
package com.im.common.oss.status.display

class DownloadFailedOssDisplayStatus(progress: Int?): OssDownloadDisplayStatus{
    override fun showView(viewStatus: OssDownloadViewStatus) {
        viewStatus.showDownloadFailed()
    }
}
