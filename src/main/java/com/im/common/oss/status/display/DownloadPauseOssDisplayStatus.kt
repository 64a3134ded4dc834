/*
 * Tells a download view to show its paused-download state.
 */
package com.im.common.oss.status.display

class DownloadPauseOssDisplayStatus(progress: Int?): OssDownloadDisplayStatus{
    override fun showView(viewStatus: OssDownloadViewStatus) {
        viewStatus.showDownloadPause()
    }
}
