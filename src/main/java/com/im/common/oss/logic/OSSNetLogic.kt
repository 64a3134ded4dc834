/*
 * Tracks whether Wi-Fi is connected and clears the user's consent to download without Wi-Fi
 * whenever Wi-Fi goes away. The object's init registers a listener on an IMNetWorkStatusObserver
 * built from the app context. Both callbacks re-read the Wi-Fi state and act only when it differs
 * from the cached isWifiAvailable. Gaining Wi-Fi only updates the cache. Losing it also resets
 * isAgreeDownloadWithoutWifi, so consent has to be given again.
 */
package com.im.common.oss.logic

import android.content.Context
import android.net.Network
import com.blankj.utilcode.util.NetworkUtils
import com.im.common.net.listener.impl.IMConnectionListenerImpl
import com.im.common.utils.IMNetWorkStatusObserver
import com.im.common.utils.IMUtils

/**
 * 网络环境变化
 */
object OSSNetLogic {
    /**
     * Kotlin runs initializers in declaration order, so this block runs before the two properties
     * below get their initial values.
     */
    init {
        val netWorkStatusObserver = IMNetWorkStatusObserver(IMUtils.sApp as Context)
        netWorkStatusObserver.addConnectionListener(
            null,
            object : IMConnectionListenerImpl() {
                override fun networkChanged() {
                    super.networkChanged()
                    val isConnected = NetworkUtils.isWifiConnected()
                    if (isWifiAvailable == isConnected) {
                        return
                    }
                    if (isConnected) {
                        isWifiAvailable = true
                        return
                    }

                    isAgreeDownloadWithoutWifi = false
                    isWifiAvailable = false
                }

                override fun networkOnLost(network: Network) {
                    super.networkOnLost(network)
                    val isConnected = NetworkUtils.isWifiConnected()
                    if (isWifiAvailable == isConnected) {
                        return
                    }
                    if (isConnected) {
                        isWifiAvailable = true
                        return
                    }

                    isAgreeDownloadWithoutWifi = false
                    isWifiAvailable = false
                }
            })
    }

    //非wifi状态下已同意下载大文件
    var isAgreeDownloadWithoutWifi = false

    //是否处于wifi环境
    private var isWifiAvailable = NetworkUtils.isWifiConnected()
}
