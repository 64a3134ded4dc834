package com.im.common.oss.constant

/**
 * Codes do not follow the order of stages, and DOWNLOADING is 0, so an unset Int status reads as
 * downloading.
 */
object OssDownloadStatusConstant {


    /**
     * 原始状态文件未添加入下载队列
     */
    const val ORIGIN = 4

    /**等待下载*/
    const val WAIT = 6


    //oss下载状态
    //下载中
    const val DOWNLOADING = 0

    //下载完成
    const val SUCCESS = 1

    //下载暂停
    const val PAUSE = 7

    //下载失败
    const val FAILED = 8


}
