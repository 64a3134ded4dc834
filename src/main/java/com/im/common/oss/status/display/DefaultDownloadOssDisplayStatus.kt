/*
 * Tells a download view to show its default state.
 */
package com.im.common.oss.status.display

class DefaultDownloadOssDisplayStatus(progress: Int?): OssDownloadDisplayStatus{
    override fun showView(viewStatus: OssDownloadViewStatus) {
        viewStatus.showDefault()
    }
}
