/*
 * Tells a download view to show its successful-download state when rendered.
 */
package com.im.common.oss.status.display

class DownloadSuccessOssDisplayStatus(progress: Int?): OssDownloadDisplayStatus {
    override fun showView(viewStatus: OssDownloadViewStatus) {
        viewStatus.showDownloadSuccess()
    }
}
