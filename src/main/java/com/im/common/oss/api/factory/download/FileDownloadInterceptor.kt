/*
 * One chain link: intercept receives the chain positioned after itself and returns a Downloader.
 */
package com.im.common.oss.api.factory.download

import com.im.common.oss.api.Downloader

interface FileDownloadInterceptor {

    fun intercept(chain: Chain): Downloader

    interface Chain {
        fun proceed(): Downloader
    }

}
