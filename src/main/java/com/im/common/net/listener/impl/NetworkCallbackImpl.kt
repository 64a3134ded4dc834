/*
 * Forwards ConnectivityManager network callbacks to each listener in the map given to
 * setConnectionImpl. Until that call the map is empty and events are dropped.
 */
package com.im.common.net.listener.impl

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.ConcurrentHashMap

/**
 * 系统网络回调, 转发给已注册的连接监听
 */
class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
    private var connectionImpMap: Map<String, IMConnectionListenerImpl> = emptyMap()

    fun setConnectionImpl(map: ConcurrentHashMap<String, IMConnectionListenerImpl>) {
        // Stores the caller's map reference. Listeners added to or removed from that map later are
        // picked up by the next event.
        connectionImpMap = map
    }

    override fun onAvailable(network: Network) = connectionImpMap.values.forEach { it.networkOnAvailable(network) }

    override fun onLosing(network: Network, maxMsToLive: Int) =
        connectionImpMap.values.forEach { it.networkOnLosing(network, maxMsToLive) }

    override fun onLost(network: Network) = connectionImpMap.values.forEach { it.networkOnLost(network) }

    override fun onUnavailable() = connectionImpMap.values.forEach { it.networkOnUnavailable() }

    /**
     * Any capability change reaches the listeners as networkChanged with no arguments, so the
     * network and capabilities are not passed on.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
        connectionImpMap.values.forEach { it.networkChanged() }
}
