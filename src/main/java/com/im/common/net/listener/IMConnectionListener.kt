/*
 * Callback contract for network state changes and app foreground/background transitions;
 * implementers must override all seven methods.
 */
package com.im.common.net.listener

import android.net.Network

interface IMConnectionListener {
    fun networkOnAvailable(network: Network)

    fun networkOnLosing(network: Network, maxMsToLive: Int)

    fun networkOnLost(network: Network)

    fun networkOnUnavailable()

    fun networkChanged()

    fun onForeground()

    fun onBackground()
}
