/*
 * Shared video helpers: a mobile-data check that ignoreMobile can switch off, and one lazily
 * created HttpProxyCacheServer that every call reuses to map a remote URL to a cached proxy URL.
 */
package com.im.sdk.view.mediapreview.widget.video

import android.net.Uri
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.danikula.videocache.HttpProxyCacheServer

object VideoHelper {
    const val PLAN_ID_SYSTEM = 105

    /**
     * 忽略移动网络检查
     */
    var ignoreMobile = false

    /**
     * 是否不允许使用移动网络
     */
    val isNotAllowMobileNetwork: Boolean
        get() {
            if (!ignoreMobile) {
                return NetworkUtils.isMobileData()
            }
            return false
        }

    private var mProxyCache: HttpProxyCacheServer? = null

    fun getVideoCacheUrl(url: String?): String {
        if (mProxyCache == null) {
            mProxyCache = HttpProxyCacheServer(Utils.getApp())
        }
        // A null input gives an empty string, and values without an http or https scheme, such as
        // local paths, pass through unchanged. Remote URLs are decoded before the proxy maps them.
        return if (null != url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mProxyCache?.getProxyUrl(Uri.decode(url)) ?: ""
            } else {
                url
            }
        } else {
            ""
        }
    }
}
